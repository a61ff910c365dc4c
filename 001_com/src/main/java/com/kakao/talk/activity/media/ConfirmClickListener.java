/*
 * Confirm handler for the contact preview screen. It returns the prepared intent with RESULT_OK
 * only when a contact URI was given, and then closes the screen.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final Uri uri;
	final Intent intent;
	final ContactPreviewActivity activity;

	ConfirmClickListener(ContactPreviewActivity activity, Uri uri, Intent intent) {
		this.activity = activity;
		this.uri = uri;
		this.intent = intent;
	}

	@Override public final void onClick(View v) {

		// With a null URI no result is set, so the caller sees the activity's default result.
		if (uri != null) {
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}
}
