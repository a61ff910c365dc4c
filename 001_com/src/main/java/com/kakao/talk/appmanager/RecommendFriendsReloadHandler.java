/*
 * Merges a refreshed friend array into FriendRecommendManager via updateFriends, then calls reload
 * if the manager's list is empty afterwards. Errors are absorbed.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class RecommendFriendsReloadHandler extends MainApiHandler {
	final FriendRecommendManager manager;

	RecommendFriendsReloadHandler(final FriendRecommendManager manager) {
		// Built with a null Handler, so this reload has no caller handler.
		super((Handler) null);
		this.manager = manager;
	}

	@Override
	public final boolean onSuccess(final ResponseParser response) {
		ReadableObject result = (ReadableObject)response;
		FriendRecommendManager.updateFriends(manager, result.getArray(Constants.KEY_FRIENDS));

		// An empty list after the merge falls back to a full reload.
		if (manager.friends.isEmpty()) {
			manager.reload();
		}

		return true;
	}

	@Override
	public final boolean showErrorMessage(final Message msg) {
		return true;
	}
}
