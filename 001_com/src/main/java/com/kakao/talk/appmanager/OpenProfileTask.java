/*
 * Response handler used by FriendManager.openFriendProfile for plus friends. On success it empties
 * the FriendRecommendManager queue before reloading it, then posts the recommendation-updated
 * notification with the friend's id boxed as a Long; the response body is ignored.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class OpenProfileTask extends ApiResponseHandler {
    final Friend friend;
    final FriendManager manager;

    OpenProfileTask(FriendManager friendManager, Handler handler, Friend friend) {
        super(handler);
        this.manager = friendManager;
        this.friend = friend;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        FriendRecommendManager.getInstance().resetQueue();
        FriendRecommendManager.getInstance().reload();
        NotificationCenter.getInstance().notifyObservers(RecommendationFriendsListActivity.NOTIFICATION_RECOMMENDATION_UPDATED, Long.valueOf(this.friend.getId()));
        return true;
    }
}
