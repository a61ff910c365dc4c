/*
 * Holds one TextView for a chat row, set directly by package code.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.TextView;

/**
 * single textview
 */
final class FeedItemViewHolder {
    TextView textView;

    FeedItemViewHolder() {}
}
