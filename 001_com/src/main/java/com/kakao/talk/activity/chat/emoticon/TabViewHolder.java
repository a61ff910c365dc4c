package com.kakao.talk.activity.chat.emoticon;

import android.view.View;
import android.widget.ImageView;

/**
 * Tab view tag. Label carries the selected state and the click listener.
 */
@SuppressWarnings("serial")
final class TabViewHolder {
    /**
     * strip icon
     */
    ImageView icon;
    /**
     * strip icon label
     */
    View label;
}
