/*
 * Handles the result code of a friend lookup for a ProfileClickListener, using that listener's
 * activity for every UI step. Success opens FindFriendsResultActivity with the response's friend
 * entry as a string extra, and NoSuchUserFound shows a dialog with only an OK button.
 */
package com.kakao.talk.activity.chat.item;

import android.app.AlertDialog;
import android.content.Intent;

import com.kakao.talk.R;
import com.kakao.talk.activity.friend.ResultCode;
import com.kakao.talk.activity.friend.FindFriendsResultActivity;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ErrorReporter;

final class ByIdFindFriendsHandler extends ErrorReporter {
	private ProfileClickListener owner;
	
	ByIdFindFriendsHandler(ProfileClickListener listener) {
		super(true);
		owner = listener;
	}
	
	@Override
	public final boolean onFindResult(int status, ApiResponse request) {
		// An unlisted code maps to UNDEFINED and falls through the switch.
		switch (ResultCode.fromCode(status)) {
		case Success:
			final Intent intent = new Intent(owner.activity, FindFriendsResultActivity.class);
			intent.putExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO, request.get(PrefKeys.FRIEND).toString());
			owner.activity.startActivity(intent);
			break;
		case NoSuchUserFound:
			new AlertDialog.Builder(owner.activity).setMessage(R.string.text_for_no_user_by_id).setPositiveButton(R.string.ok, null).show();
			return false;
		}
		// Success and every code other than NoSuchUserFound reach here and return true; only the
		// no-user case returns false.
		return true;
	}
}
