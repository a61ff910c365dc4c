/*
 * Adds the vote button, status icon, status text and result icon to the base holder.
 * VoteChatItem.getView fills them once per inflated view.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * UI container for vote message
 */
public final class VoteViewHolder extends ChatItemViewHolder {
	protected VoteViewHolder() {}

	View voteButton;
	ImageView statusIcon;
    TextView statusText;
    ImageView resultIcon;
}
