/*
 * Plain holder for one recommended-friend row, keeping the bound friend and its image, name and
 * action views.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.Friend;

public class BaseRecommendationFriendViewHolder {
	Friend friend;
	ImageView profileImageView;
	TextView nameView;
	Button actionButton;

	protected BaseRecommendationFriendViewHolder() {}
}
