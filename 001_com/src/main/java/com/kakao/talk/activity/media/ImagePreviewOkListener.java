/*
 * Confirms the image preview by returning RESULT_OK with the preview intent when one is set; with
 * no intent it finishes without setting a result.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class ImagePreviewOkListener implements OnClickListener {
	final ImagePreviewActivity activity;

	ImagePreviewOkListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.previewIntent != null) {
			this.activity.setResult(Activity.RESULT_OK, this.activity.previewIntent);
		}
		this.activity.finish();
	}
}
