/*
 * Click handler that switches the friends activity to the recommendation list tab; it behaves the
 * same as the recommendation list click listener.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.activity.main.MainTabType;

final class RecommendationButtonClickListener implements View.OnClickListener {
    final FriendsListActivity activity;

    RecommendationButtonClickListener(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(MainTabType.RECOMMENDATION_LIST);
    }
}
