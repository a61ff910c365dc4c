/*
 * Opens the activity's options menu only while the recommendation tab is the main tab, then posts
 * a RecommendationMenuCloser on the application handler to close it 3000 ms later; the closer does
 * not check the tab again.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;

final class RecommendationMenuOpener implements Runnable {

	final RecommendationFriendsListActivity activity;

	RecommendationMenuOpener(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.settings.getMainTab() != activity.getRecommendationTab()) {
			return;
		}

		activity.openOptionsMenu();
		Handler handler = GlobalApplication.getInstance2().getHandler();
		handler.postDelayed(new RecommendationMenuCloser(this), 3000);
	}
}
