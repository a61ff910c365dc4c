/*
 * Receives a count notification, where a null message object counts as 0 and any other object must
 * be a Long. The count goes to updateCount before the adapter is refreshed.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class RecommendationCountHandler extends NotificationHandlerBase {

	final RecommendationFriendsListActivity activity;

	RecommendationCountHandler(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Message msg) {
		long count = 0;

		if (msg.obj != null) {
			count = (Long) msg.obj;
		}

		activity.updateCount(count);
		activity.refreshAdapter();
	}

}
