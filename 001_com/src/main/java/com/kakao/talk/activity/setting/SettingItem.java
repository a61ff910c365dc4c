/*
 * Fixed entry for the settings list, with id 0 and the settings title string as its name. The same
 * title is also the phonetic sort key and the sub-filter name, so the entry sorts and filters by
 * its displayed text.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;

final class SettingItem implements ExpandableSettingItem {
    final SettingActivity activity;

    SettingItem(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final long getId() {
        return 0;
    }

    @Override
    public final String getName() {
        return this.activity.activity.getString(R.string.title_for_setting2);
    }

    @Override
    public final String getPhoneticNameForSorting() {
        return getName();
    }

    @Override
    public final String getSubFilterName() {
        return getName();
    }
}
