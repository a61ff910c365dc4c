/*
 * Resets the shared bitmap cache, then calls ImageGalleryForMultiSelectionActivity.showImages for
 * the held activity, so the images are shown after the reset.
 */
package com.kakao.talk.activity.gallery;

import com.kakao.talk.plusfriend.BitmapCache;

final class PostSelectionRunnable implements Runnable {
	final ImageGalleryForMultiSelectionActivity activity;

	PostSelectionRunnable(ImageGalleryForMultiSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		BitmapCache.getInstance().gcAndReset();

		ImageGalleryForMultiSelectionActivity.showImages(activity);
    }
}
