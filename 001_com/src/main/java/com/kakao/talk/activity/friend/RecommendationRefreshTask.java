/*
 * Success handler for the recommendation refresh request. It turns on the heads-up setting, asks
 * FriendRecommendManager for a new recommendation count, reloads the activity reached through the
 * listener and returns true.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RecommendationRefreshTask extends ApiResponseHandler {

	final RecommendationRefreshClickListener listener;

	RecommendationRefreshTask(RecommendationRefreshClickListener listener) {
		super(true);
		this.listener = listener;
	}

	@Override
	public final boolean onSuccess(ResponseParser responseData) {
		listener.activity.settings.setHeadsUpEnabled(true);
		FriendRecommendManager.getInstance().requestRecommendCount();
		listener.activity.reload();

		return true;
	}
}
