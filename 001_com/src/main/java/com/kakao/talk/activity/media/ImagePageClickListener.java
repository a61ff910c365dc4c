/*
 * Toggles the gallery activity's bars when the page image is tapped, reaching the activity through
 * the fragment.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.View.OnClickListener;

final class ImagePageClickListener implements OnClickListener {
	final ImagePageFragment fragment;

	ImagePageClickListener(ImagePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.galleryActivity.toggleBars();
	}
}
