/*
 * Reacts to a visibility notification only while the recommendation tab is the main tab. It then
 * updates visibility, refreshes the adapter and shows the menu hint, in that order.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class RecommendationVisibilityHandler extends NotificationHandlerBase {

	final RecommendationFriendsListActivity activity;

	RecommendationVisibilityHandler(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Message msg) {
		if (activity.settings.getMainTab() != activity.getRecommendationTab()) {
			return;
		}

		activity.updateVisibility();
		activity.refreshAdapter();
		activity.showMenuHint();
	}
}
