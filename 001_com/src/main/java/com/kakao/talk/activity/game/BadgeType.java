/*
 * Pairs each game badge kind with the drawable shown beside a game's title.
 */
package com.kakao.talk.activity.game;

import com.kakao.talk.R;

enum BadgeType {
	NEW(R.drawable.badge_new),
	UPDATED(R.drawable.badge_update),
	EVENT(R.drawable.badge_event),
	HOT(R.drawable.badge_update);

	BadgeType(int iconRes) {
		this.iconRes = iconRes;
	}

	final int iconRes;
}
