/*
 * Caches the views of one settings row and the item bound to it; SettingChildClickListener reads
 * that item from the row's tag.
 */
package com.kakao.talk.activity.setting;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ChildViewHolder {
    CheckBox checkBox;
    SettingChildItem item;
    TextView subtitleView;
    TextView summaryView;
    TextView titleView;

    protected ChildViewHolder() {
    }
}
