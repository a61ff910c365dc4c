/*
 * Closes the image preview with RESULT_CANCELED and no result data when clicked.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class ImagePreviewCancelListener implements OnClickListener {
	final ImagePreviewActivity activity;

	ImagePreviewCancelListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}
