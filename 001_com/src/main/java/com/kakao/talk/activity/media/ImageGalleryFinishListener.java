/*
 * Finishes the image gallery activity when the attached view is clicked.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.View.OnClickListener;

final class ImageGalleryFinishListener implements OnClickListener {
	final ImageGalleryFragmentActivity activity;

	ImageGalleryFinishListener(ImageGalleryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
