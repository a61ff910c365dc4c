/*
 * Holder for text rows that adds a subtitle view to ChatViewHolder's fields.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.TextView;

public final class TextChatItemViewHolder extends ChatViewHolder {
    TextView subtitleView;

    protected TextChatItemViewHolder() {}
}
