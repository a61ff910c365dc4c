/*
 * On click, asks ApiClient for a recommendation refresh, passing true and a
 * RecommendationRefreshTask that handles a successful response for this listener's activity.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.url.ApiClient;

final class RecommendationRefreshClickListener implements
    View.OnClickListener {

	final RecommendationFriendsListActivity activity;

	RecommendationRefreshClickListener(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ApiClient.requestRecommendationRefresh(new RecommendationRefreshTask(this), true);
	}
}
