/*
 * Settings group header whose name is a fixed string resource, read through the activity on each
 * call. Its sort and filter names equal that name.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;

final class PlainSettingItemC implements ExpandableSettingItem {
    final SettingActivity activity;

    PlainSettingItemC(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getId() {
        // This is the same id, 0, that the other group header classes here return.
        return 0L;
    }

    @Override
    public final String getName() {
        return this.activity.activity.getString(R.string.plain_setting_item_c_get_name);
    }

    @Override
    public final String getPhoneticNameForSorting() {
        return this.getName();
    }

    @Override
    public final String getSubFilterName() {
        return this.getName();
    }
}
