/*
 * Row holder extending FriendListViewHolder with a title and an action button, tied to a
 * BlockedFriendsAdapter.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

public final class RecommendationSectionViewHolder extends FriendListViewHolder {
	TextView titleView;
	Button actionButton;

	final BlockedFriendsAdapter adapter;

	protected RecommendationSectionViewHolder(BlockedFriendsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
