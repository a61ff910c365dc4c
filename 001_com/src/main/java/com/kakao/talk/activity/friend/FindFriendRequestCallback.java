/*
 * Takes the QR-code friend request reply for FindFriendByQRCodeActivity. On success it hands the
 * QR code object, as JSON, to showFindResult. Both the success path and the general response path
 * tell the activity its request finished.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindFriendRequestCallback extends ApiResponseHandler {
	final FindFriendByQRCodeActivity activity;

    FindFriendRequestCallback(FindFriendByQRCodeActivity activity) {
        super(true);
		this.activity = activity;
	}

    @Override
    public final boolean onSuccess(ResponseParser data) {
        FindFriendByQRCodeActivity.showFindResult(this.activity, ((ReadableObject) data).getObject(Constants.KEY_QR_CODE).toJson());
        this.activity.onRequestFinished();
        // Delegates to the base handler, so its default success handling still runs and decides
        // the return value.
        return super.onSuccess(data);
    }

    @Override
    public final void onResponse(ReadableObject result) {
        this.activity.onRequestFinished();
        super.onResponse(result);
    }
}
