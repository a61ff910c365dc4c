/*
 * Starts the second step of the QR friend search once the first reply arrives. It passes itself as
 * parent so later callbacks can reach the activity through it.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.ApiClient;

/**
 * First of two chained requests. On success, the lookup id from this response feeds findFriend,
 * whose result goes to FindFriendByLookupIdCallback.
 */
final class FindFriendResultCallback extends ApiResponseHandler {
	final FindFriendByQRCodeActivity activity;

    FindFriendResultCallback(FindFriendByQRCodeActivity activity) {
        super(true);
		this.activity = activity;
	}

    @Override
    public final boolean shouldHandleResult(int resultCode, ResponseParser responseParser) {
        ReadableObject result = (ReadableObject) responseParser;
        // Only a Success code starts findFriend. Every other code gets just the base handling.
        if (ResultCode.fromCode(resultCode) == ResultCode.Success) {
            ApiClient.findFriend(new FindFriendByLookupIdCallback(this), result.getString(Constants.KEY_LOOKUP_ID));
        }
        // The base result is returned in every case, so starting the chained request does not
        // change how this reply is treated.
        return super.shouldHandleResult(resultCode, result);
    }

    @Override
    public final void onResponse(ReadableObject result) {
        // This only marks the first request finished. FindFriendByLookupIdCallback and its dialog
        // listener report on the chained request separately.
        this.activity.onRequestFinished();
        super.onResponse(result);
    }
}
