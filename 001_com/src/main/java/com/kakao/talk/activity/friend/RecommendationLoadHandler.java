/*
 * On a load notification, hides the activity's loading indicator and then refreshes its adapter;
 * the message contents are not read.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class RecommendationLoadHandler extends NotificationHandlerBase {

	final RecommendationFriendsListActivity activity;

	RecommendationLoadHandler(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Message msg) {
		activity.dismissLoading();
		activity.refreshAdapter();
	}

}
