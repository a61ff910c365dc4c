/*
 * On click, records that the intro was shown, starts the activity's slide animation on its content
 * view, then refreshes its buttons.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class RecommendationAnimationClickListener implements
		View.OnClickListener {

	final RecommendationFriendsListActivity activity;

	RecommendationAnimationClickListener(RecommendationFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settings.markIntroShown();
		activity.contentView.startAnimation(activity.slideAnimation);
		activity.updateButtons();
	}

}
