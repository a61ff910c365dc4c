package com.kakao.talk.activity.chat.item;

import android.widget.TextView;

/**
 * single textview
 */
final class TextViewHolder2 {
    /**
     * The only view this holder keeps.
     */
    TextView textView;

    TextViewHolder2() {}
}
