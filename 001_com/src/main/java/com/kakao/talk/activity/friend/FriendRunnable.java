/*
 * Task that asks the shared FriendRecommendManager to refresh the given friend, using a new
 * ApiResponseHandler built with true; it holds the list activity alongside the friend.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;

final class FriendRunnable implements Runnable {
    final Friend friend;
    final RecommendationFriendsListActivity activity;

    FriendRunnable(RecommendationFriendsListActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public final void run() {
        FriendRecommendManager.getInstance().refreshFriend(new ApiResponseHandler(true), friend);
    }
}
