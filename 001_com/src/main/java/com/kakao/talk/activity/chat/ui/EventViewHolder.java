/*
 * Holds the event row's image, bubble and text views alongside the shared chat-row views.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class EventViewHolder extends ChatItemViewHolder {
    ImageView contentImage;
    ImageView bubbleImage;
    TextView messageText;
}
