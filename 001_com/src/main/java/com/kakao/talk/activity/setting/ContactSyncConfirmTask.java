/*
 * Turns the server's contact sync notice into a confirmation dialog. The title is the sync-off
 * button text, the message is the reply's KEY_MESSAGE field, and the buttons read continue and
 * cancel.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ContactSyncConfirmTask extends ApiResponseHandler {
	final ContactSyncClickListener parent;
	final Runnable onConfirm;

	ContactSyncConfirmTask(ContactSyncClickListener parent, Runnable onConfirm) {
		super(true);
		this.parent = parent;
		this.onConfirm = onConfirm;
	}

	@Override
	public final boolean onSuccess(ResponseParser response) {
		ReadableObject json = (ReadableObject) response;
		String title = parent.activity.getString(R.string.btn_contact_sync_off);
		String message = json.getString(Constants.KEY_MESSAGE);
		// onConfirm is the ContactSyncRunnable from the click listener, so the sync update goes
		// out only from this dialog; the other callback slot is null.
		parent.activity.dialogHelper.buildConfirmDialog(
				title, message, onConfirm,
				null, parent.activity.getString(R.string.text_for_continue),
				parent.activity.getString(R.string.cancel));
		return true;
	}
}
