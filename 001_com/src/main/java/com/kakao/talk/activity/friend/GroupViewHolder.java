package com.kakao.talk.activity.friend;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of a section header row, kept in the row's tag.
 */
final class GroupViewHolder {
    public TextView titleText;
    public LinearLayout sectionLine;
	final RecommendationFriendsAdapter adapter;

    GroupViewHolder(RecommendationFriendsAdapter adapter) {
		this.adapter = adapter;
	}
}
