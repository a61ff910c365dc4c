/*
 * Plain holder of view references for one chat row; the empty constructor leaves every field null
 * until a caller assigns them after inflating.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class BubbleViewHolder {
	ImageView avatar;
	ImageView statusIcon;
	TextView name;
	TextView message;
	TextView attachText;
	ImageView attachIcon;
	ViewGroup container;
	View divider;
	View footer;
	TextView footerText;
	ImageView thumbnail;
	ImageView badge;
	TextView badgeText;

	BubbleViewHolder() {

	}
}
