/*
 * Advances the gallery one page, clamped to the last index; with 5 items, a click at index 4 keeps
 * index 4.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.View.OnClickListener;

final class NextPageClickListener implements OnClickListener {
	final ImageGalleryFragmentActivity activity;

	NextPageClickListener(ImageGalleryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int nextIndex = this.activity.currentIndex + 1;
		if (nextIndex >= this.activity.count) nextIndex = this.activity.count - 1;
		this.activity.currentIndex = nextIndex;
		this.activity.viewPager.setCurrentItem(this.activity.currentIndex);
	}
}
