/*
 * API response handler that closes the mini profile once the request succeeds: it removes the
 * smart friend from the fragment, sets RESULT_CANCELED on the host activity and finishes it,
 * returning true from onSuccess.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import android.app.Activity;

final class CloseResultCallback extends ApiResponseHandler {
    final FriendMiniProfileFragment fragment;

    CloseResultCallback(FriendMiniProfileFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.fragment.removeSmartFriend();
        this.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.fragment.getActivity().finish();
        return true;
    }
}
