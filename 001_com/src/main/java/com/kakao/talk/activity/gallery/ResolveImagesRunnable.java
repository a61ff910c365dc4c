/*
 * Walks the selected images in order and replaces each item not yet marked cropped with the
 * copyImageToCache result, writing it back into the same slot.
 */
package com.kakao.talk.activity.gallery;

final class ResolveImagesRunnable implements Runnable {
	final SelectedImagesListActivity activity;

	ResolveImagesRunnable(SelectedImagesListActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		for (int i = 0; i < activity.selectedImages.size(); i++) {
			ImageItem item = activity.selectedImages.get(i);

			if (!item.isCropped()) {
				item = SelectedImagesListActivity.copyImageToCache(item);
				// copyImageToCache returns null when a copy fails, and that null is stored here.
				activity.selectedImages.set(i, item);
			}
		}
    }
}
