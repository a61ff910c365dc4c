/*
 * Loads the recommended-friend list into FriendRecommendManager.friends and posts
 * EMPTY_LIST_NOTIFICATION when the list ends up empty. Errors are absorbed without any other
 * action.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

import java.util.List;

final class RecommendFriendsLoadHandler extends MainApiHandler {

	final FriendRecommendManager manager;

	RecommendFriendsLoadHandler(final FriendRecommendManager manager, final Looper looper, final Handler handler) {
		super(looper, handler);
		this.manager = manager;
	}

	@Override
	public final boolean onSuccess(final ResponseParser response) {
		ReadableObject result = (ReadableObject)response;
		// resetQueue runs before the new friends are appended, so the append starts from whatever
		// state resetQueue leaves.
		manager.resetQueue();
		// Every parsed entry is tagged FriendStatus.NOT_FRIEND.
		List<Friend> friends = Friend.fromList(result.getArray(Constants.KEY_FRIENDS), FriendStatus.NOT_FRIEND);
		for (Friend friend : friends) {
			manager.friends.add(friend);
		}

		// Checks the manager's whole list after the append, not just this response, so an empty
		// response with leftover entries sends no notification.
		if (manager.friends.size() <= 0) {
			NotificationCenter.getInstance().notifyWithoutData(RecommendationFriendsListActivity.EMPTY_LIST_NOTIFICATION);
		}

		return true;
	}

	@Override
	public final boolean showErrorMessage(final Message msg) {
		// Returns true and does nothing else, so a failed load leaves manager.friends untouched.
		return true;
	}
}
