/*
 * Holds the feed row's extra subviews: the underlined detail line and the type icon.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class FeedViewHolder extends ChatViewHolderBase {

    TextView detailText;
    ImageView iconView;

    FeedViewHolder() {
    }
}
