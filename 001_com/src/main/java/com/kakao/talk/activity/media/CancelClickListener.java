/*
 * Click handler for the contact preview screen that closes it with a canceled result, so the
 * caller gets RESULT_CANCELED and no data.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final ContactPreviewActivity activity;

	CancelClickListener(ContactPreviewActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
