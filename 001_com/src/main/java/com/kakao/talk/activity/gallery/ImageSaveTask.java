package com.kakao.talk.activity.gallery;

import com.kakao.talk.appmanager.HeavyTask;

/**
 * Runs loadImages as a heavy task; always yields true.
 */
final class ImageSaveTask extends HeavyTask {
	final ImageGalleryForMultiSelectionActivity activity;

	ImageSaveTask(ImageGalleryForMultiSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
    public final Object call() {
		ImageGalleryForMultiSelectionActivity.loadImages(activity);
		return true;
    }
}
