/*
 * Shows the message text from a server reply on the about screen, reaching that screen through the
 * status message dialog listener.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ErrorToastTask extends ApiResponseHandler {
	final StatusMessageDialogListener listener;

	ErrorToastTask(StatusMessageDialogListener listener_1) {
		super(true);
		listener = listener_1;
	}

	@Override
	public final boolean onSuccess(ResponseParser response) {
		ReadableObject json = (ReadableObject) response;
		// The server-busy string is the default handed to optString, so a reply without
		// KEY_MESSAGE still shows text.
		String message = json.optString(Constants.KEY_MESSAGE, listener.owner.aboutActivity.activity.getString(R.string.error_message_for_server_busy));
		listener.owner.aboutActivity.dialogHelper.showMessageText(message);
		return true;
	}
}
