package com.kakao.talk.activity.gallery;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.plusfriend.BitmapCache;

import java.util.List;

/**
 * Sends the checked images. One goes through startCrop, and several go through showSelectedImages.
 * With none checked, only the cache is cleared.
 */
final class SendClickListener implements OnClickListener {
	final ImageGalleryForMultiSelectionActivity activity;

	SendClickListener(ImageGalleryForMultiSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// gc & clear.
		BitmapCache.getInstance().gcAndClear();

		final List<ImageItem> items = activity.getCheckedImages();

		final int itemCount = items.size();

		// We know that checked item is only single. 
		if (itemCount == 1) {
			final ImageItem item = items.get(0);

			// pick only one image and send.
			ImageGalleryForMultiSelectionActivity.startCrop(activity, item);
		}
		else if(itemCount > 1) {
			ImageGalleryForMultiSelectionActivity.showSelectedImages(activity, items);

			return;
		}
	}
}
