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
    /** The friend bound by the grouped friends list, which still uses the chat log's friend type. */
    com.kakao.talk.chatlog.Friend friendInfo;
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
