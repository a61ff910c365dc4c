package com.kakao.talk.activity.gallery;

import com.kakao.talk.appmanager.HeavyTask;

/**
 * Runs GalleryPickerActivity.loadAlbums as a heavy task; always yields true.
 */
final class ImageCopyTask extends HeavyTask {
	final GalleryPickerActivity activity;

	ImageCopyTask(GalleryPickerActivity activity) {
		this.activity = activity;
	}

	@Override
    public final Object call() {
		GalleryPickerActivity.loadAlbums(activity);
		return true;
    }
}
