/*
 * Cached views of a section child row, plus the FriendSectionItem currently bound, filled in by
 * RecommendationFriendsListAdapter for that row type.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

public final class RecommendationChildHolder {
	TextView nameView;
	TextView subNameView;
	Button actionButton;
	FriendSectionItem item;

	final RecommendationFriendsListAdapter adapter;

	protected RecommendationChildHolder(RecommendationFriendsListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
