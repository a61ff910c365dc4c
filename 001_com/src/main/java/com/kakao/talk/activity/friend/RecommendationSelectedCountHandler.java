/*
 * Receives the selected-count notification, where a null message object means 0 and any other
 * object must be a Long. The value goes to updateCount, and then the adapter refreshes.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class RecommendationSelectedCountHandler extends NotificationHandlerBase {

	final RecommendationFriendsListActivity activity;

	RecommendationSelectedCountHandler(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Message msg) {
		long selectedCount = 0;

		if (msg.obj != null) {
			selectedCount = (Long) msg.obj;
		}

		activity.updateCount(selectedCount);
		activity.refreshAdapter();
	}

}
