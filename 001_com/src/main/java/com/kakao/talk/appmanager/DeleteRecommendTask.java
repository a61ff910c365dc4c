/*
 * Response handler that removes its id from FriendRecommendManager once the request succeeds,
 * without reading the response; FriendManager.refreshFriendDetail passes it as the handler to
 * loadFriendOrContact.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class DeleteRecommendTask extends ApiResponseHandler {
    final long id;
    final FriendManager manager;

    DeleteRecommendTask(FriendManager friendManager, Handler handler, long id) {
        super(handler);
        this.manager = friendManager;
        this.id = id;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        FriendRecommendManager.getInstance().removeFriend(this.id);
        return true;
    }
}
