/*
 * Sets RESULT_CANCELED and then finishes; the result has to be set before finish for the caller to
 * receive it.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.view.View;

/**
 * Cancel button of AddFriendsActivity: closes it without a result.
 */
final class AddFriendsCancelClickListener implements View.OnClickListener {
	final AddFriendsActivity activity;

	AddFriendsCancelClickListener(AddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
