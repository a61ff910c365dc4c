/*
 * Cached views of a group header row, built and filled by
 * RecommendationFriendsListAdapter.getGroupView and stored as the header view's tag.
 */
package com.kakao.talk.activity.friend;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SectionHeaderHolder {
	public TextView titleView;
	public ImageView iconView;
	public TextView countView;
	public LinearLayout addButtonContainer;

	final RecommendationFriendsListAdapter adapter;

	SectionHeaderHolder(RecommendationFriendsListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
