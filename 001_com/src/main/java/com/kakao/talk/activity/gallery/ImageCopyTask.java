package com.kakao.talk.activity.gallery;

import com.kakao.talk.appmanager.HeavyTask;

/**
 * Runs GalleryPickerActivity.copyImages as a heavy task; always yields true.
 */
final class ImageCopyTask extends HeavyTask {
	final GalleryPickerActivity activity;

	ImageCopyTask(GalleryPickerActivity activity) {
		this.activity = activity;
	}

	@Override
    public final Object call() {
		GalleryPickerActivity.copyImages(activity);
		return true;
    }
}
