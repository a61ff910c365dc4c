/*
 * Dialog button handler for a JavaScript alert. It confirms the pending JsResult so the page's
 * script continues after the alert.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	private JsResult result;
	private WebDialogHolder dialog;

	JsAlertOkListener(WebDialogHolder dialog, JsResult result) {
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
