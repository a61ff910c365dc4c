/*
 * Keeps the gallery's counter, caption and arrows in step with the selected page, and empties the
 * bitmap cache on each selection. The scroll callbacks do nothing.
 */
package com.kakao.talk.activity.media;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.kakao.talk.plusfriend.BitmapCache;

final class GalleryPageChangeListener implements OnPageChangeListener {

	final ImageGalleryFragmentActivity activity;

	GalleryPageChangeListener(ImageGalleryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		this.activity.updateCounter(position);
		this.activity.updateCaption(position);
		this.activity.updateArrows();

		// Every cached bitmap is evicted, not only the previous page's, and a collection is
		// requested on each page change.
		BitmapCache.getInstance().evictAll();
		System.gc();
	}
}
