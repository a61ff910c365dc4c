package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Response handler for a friend-recommendation request. Only the owning task's friendId is used;
 * the response body is never read.
 */
final class FriendsRecommendationHandler extends ApiResponseHandler {
    final RefreshFriendTask owner;

    FriendsRecommendationHandler(RefreshFriendTask refreshFriendTask) {
        super(true);
        this.owner = refreshFriendTask;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        // The friend id is boxed to a Long because observers receive it as an Object payload.
        NotificationCenter.getInstance().notifyObservers(RecommendationFriendsListActivity.FRIEND_RECOMMENDATION_CHANGED, Long.valueOf(owner.id));
        return true;
    }
}
