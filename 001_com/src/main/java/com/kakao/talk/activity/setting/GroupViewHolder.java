/*
 * Caches the title view of a settings group header; SettingExpandableAdapter keeps it in the
 * header view's tag for reuse.
 */
package com.kakao.talk.activity.setting;

import android.widget.TextView;

final class GroupViewHolder {
    final SettingExpandableAdapter adapter;
    public TextView titleView;

    GroupViewHolder(SettingExpandableAdapter adapter) {
        this(adapter, (byte)0);
    }

    private GroupViewHolder(SettingExpandableAdapter adapter, byte marker) {
        this.adapter = adapter;
    }
}
