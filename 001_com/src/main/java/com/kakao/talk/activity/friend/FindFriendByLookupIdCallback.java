/*
 * Handles the reply to the lookup-id friend search that FindFriendResultCallback starts. On
 * success it opens FindFriendsResultActivity with the member object passed as a string extra,
 * expecting a result under request code 105. When no user matches, it stops the scanner and shows
 * an error dialog. That dialog's button goes through NoUserDialogClickListener to tell the
 * activity its request finished.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.Intent;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindFriendByLookupIdCallback extends ApiResponseHandler {
	final FindFriendResultCallback parent;

    FindFriendByLookupIdCallback(FindFriendResultCallback parent) {
        super(true);
		this.parent = parent;
	}

    @Override
    public final boolean shouldHandleResult(int code, ResponseParser result) {
        // Unchecked cast: the parser handed in must be a ReadableObject, or a ClassCastException
        // is thrown before any case runs.
        ReadableObject response = (ReadableObject) result;
        switch (ResultCode.fromCode(code)) {
            case Success:
                Intent intent = new Intent(this.parent.activity, FindFriendsResultActivity.class);
                intent.putExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO, response.getObject(Constants.KEY_MEMBER).toString());
                this.parent.activity.startActivityForResult(intent, 105);
                break;
            case NoSuchUserFound:
	            this.parent.activity.stopScanner();
	            AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
	            builder.setMessage(R.string.error_message_for_no_user_found);
	            builder.setPositiveButton(2131558453, new NoUserDialogClickListener(this));
	            builder.show();
	            // Only this case returns false. Success and every other code fall through to
	            // return true.
	            return false;
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onResponse(ReadableObject result) {
        super.onResponse(result);
    }
}
