/*
 * Holds the photo row's image, count overlay and text views alongside the shared chat-row views.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PhotoChatItemViewHolder extends ChatItemViewHolder {
	ImageView contentImage;
	ImageView bubbleImage;
	View countOverlay;
	ImageView playIcon;
	TextView countText;
	TextView messageText;
}
