/*
 * On click, sends the select-all recommendation request through ApiClient, passing true and a
 * RecommendationSelectAllTask that acts on this listener's activity when the request succeeds.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.url.ApiClient;

final class RecommendationSelectAllClickListener implements View.OnClickListener {

	final RecommendationFriendsListActivity activity;

	RecommendationSelectAllClickListener(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ApiClient.requestRecommendationSelectAll(new RecommendationSelectAllTask(this), true);
	}
}
