/*
 * Dialog button handler for a JavaScript confirm. It cancels the pending JsResult, so the page's
 * confirm() call returns false.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private JsResult result;
	private WebDialogHolder dialog;

	JsConfirmCancelListener(WebDialogHolder dialog, JsResult result) {
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
