/*
 * After a successful action on a recommended friend, updates the recommendation manager. Plus
 * friends trigger a reload and a notification; ordinary friends are removed from the list.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RecommendFriendActionHandler extends ApiResponseHandler {
	final Friend friend;
	final FriendRecommendManager manager;

	RecommendFriendActionHandler(final FriendRecommendManager manager, final Handler handler, final Friend friend) {
		super(handler);
		this.manager = manager;
		this.friend = friend;
	}

	@Override
	public final boolean onSuccess(final ResponseParser response) {
		// Plus friends are not removed here; the reload refreshes the list, and observers get the
		// friend's id.
		if (friend.isPlusFriend()) {
			manager.reload();
			NotificationCenter.getInstance().notifyObservers(RecommendationFriendsListActivity.PLUS_FRIEND_NOTIFICATION, friend.getId());
		} else {
			manager.removeFriend(friend.getId());
		}

		return true;
	}
}
