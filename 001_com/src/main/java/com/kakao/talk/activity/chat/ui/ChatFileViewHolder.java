/*
 * Holder for file message rows, adding their file button.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;

final class ChatFileViewHolder extends ChatItemViewHolder {
    Button button;
}
