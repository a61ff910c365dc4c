/*
 * Passed by FriendManager.refreshFriend as the handler of an add-by-id request. On success it
 * empties the recommendation queue and loads recommended friends again, with a
 * FriendsRecommendationHandler built around this task receiving the result.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RefreshFriendTask extends ApiResponseHandler {
    final long id;
    final FriendManager manager;

    RefreshFriendTask(FriendManager friendManager, Handler handler, long id) {
        super(handler, true);
        this.manager = friendManager;
        this.id = id;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        FriendRecommendManager.getInstance().resetQueue();
        FriendRecommendManager.getInstance().loadRecommendFriends(new FriendsRecommendationHandler(this));
        return true;
    }
}
