/*
 * Dialog button handler that closes the vote composer with RESULT_CANCELED, dropping whatever was
 * typed; the composer uses it as the "yes" answer of its discard prompt.
 */
package com.kakao.talk.activity.vote;

import android.content.DialogInterface;
import android.app.Activity;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final VoteRegisterActivity activity;

	CancelClickListener(VoteRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
