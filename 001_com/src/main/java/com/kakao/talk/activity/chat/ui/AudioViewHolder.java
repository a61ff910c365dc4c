/*
 * Caches the views of one audio chat row so a recycled row, found through its tag, skips
 * findViewById lookups.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AudioViewHolder extends ChatItemViewHolder {
	ImageView contentImage;
	View playIndicator;
	TextView durationText;
	View downloadingIndicator;
	ImageView downloadIcon;
	TextView progressText;
	ImageView bubbleImage;
	TextView messageText;
	ImageView playIcon;
}
