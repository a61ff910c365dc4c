package com.kakao.talk.activity.gallery;

/**
 * Calls GalleryPickerActivity.showAlbums on the held activity when run.
 */
final class GalleryReloadRunnable implements Runnable {
	final GalleryPickerActivity activity;

	GalleryReloadRunnable(GalleryPickerActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		GalleryPickerActivity.showAlbums(activity);
    }
}
