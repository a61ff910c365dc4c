/*
 * Keeps one row's label and check box together. The constructor takes the text view first, then
 * the check box.
 */
package com.kakao.talk.activity.scheduler;

import android.widget.CheckBox;
import android.widget.TextView;

final class ItemViewHolder {
    public CheckBox checkBox;
    public TextView textView;

    public ItemViewHolder(final TextView textView, final CheckBox checkBox) {
        this.textView = textView;
        this.checkBox = checkBox;
    }
}
