/*
 * Settings group header with id 0 whose name depends on the account. It reads one string resource
 * when database.isJapaneseAccount() is true and another otherwise, checking again on each getName
 * call. Sort and filter names equal that name.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;

final class ToggledNameSettingItem implements ExpandableSettingItem {
    final SettingActivity activity;

    ToggledNameSettingItem(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getId() {
        return 0L;
    }

    @Override
    public final String getName() {
        return this.activity.database.isJapaneseAccount() ? this.activity.activity.getString(R.string.toggled_name_setting_get_name_2) : this.activity.activity.getString(R.string.toggled_name_setting_get_name);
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
