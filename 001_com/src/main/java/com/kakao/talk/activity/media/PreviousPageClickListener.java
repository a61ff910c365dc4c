/*
 * Moves the gallery back one page, stopping at index 0; a click at index 0 sets 0 again and
 * selects the same page.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.View.OnClickListener;

final class PreviousPageClickListener implements OnClickListener {
	final ImageGalleryFragmentActivity activity;

	PreviousPageClickListener(ImageGalleryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int prevIndex = this.activity.currentIndex - 1;
		if (prevIndex < 0) prevIndex = 0;
		this.activity.currentIndex = prevIndex;
		this.activity.viewPager.setCurrentItem(this.activity.currentIndex);
	}
}
