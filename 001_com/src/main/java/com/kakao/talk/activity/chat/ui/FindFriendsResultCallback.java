/*
 * Maps the response status through ResultCode. On Success it opens FindFriendsResultActivity with
 * the KEY_FRIEND object and returns true. Any other code shows a one-button alert and returns
 * false.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.FindFriendsResultActivity;
import com.kakao.talk.activity.friend.ResultCode;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindFriendsResultCallback extends ApiResponseHandler {
    final FindFriendsClickListener clickListener;

    FindFriendsResultCallback(FindFriendsClickListener findFriendsClickListener) {
        super(true);
        this.clickListener = findFriendsClickListener;
    }

    @Override
    public final boolean shouldHandleResult(int status, ResponseParser data) {
        ReadableObject o = (ReadableObject) data;
        switch (ResultCode.fromCode(status)) {
            case Success:
                Intent intent = new Intent(this.clickListener.activity, FindFriendsResultActivity.class);
                // The friend object is passed as its string form in the extra.
                intent.putExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO, o.getObject(Constants.KEY_FRIEND).toString());
                this.clickListener.activity.startActivity(intent);
                return true;
            default:
                new AlertDialog.Builder(this.clickListener.activity).setMessage(R.string.find_friends_result_should_handle_result).setPositiveButton(R.string.api_level4_compatibility_post_url, null).show();
                return false;
        }
    }
}
