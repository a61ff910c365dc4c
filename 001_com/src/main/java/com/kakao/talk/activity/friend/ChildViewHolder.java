package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.Friend;

/**
 * Cached views of one friend row, kept in its tag. friend is the Friend last bound to the recycled
 * row.
 */
public final class ChildViewHolder {
    Friend friend;
    ImageView profileImage;
    TextView nameText;
    Button hideButton;
    Button acceptButton;
    Button infoButton;
	final Object adapter;

    public ChildViewHolder(RecommendationFriendsAdapter adapter) {
		this.adapter = adapter;
	}

    ChildViewHolder(ExpandableFriendsAdapter adapter) {
		this.adapter = adapter;
	}
}
