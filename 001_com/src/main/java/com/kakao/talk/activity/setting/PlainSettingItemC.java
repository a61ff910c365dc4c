package com.kakao.talk.activity.setting;

/**
 * Group header whose id is always 0, so the id can't tell headers apart.
 */
final class PlainSettingItemC implements ExpandableSettingItem {
    final SettingActivity activity;

    PlainSettingItemC(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getId() {
        return 0L;
    }

    @Override
    public final String getName() {
        return this.activity.activity.getString(2131559197);
    }

    /**
     * Sort and filter keys are the display name, looked up again on each call.
     */
    @Override
    public final String getPhoneticNameForSorting() {
        return this.getName();
    }

    @Override
    public final String getSubFilterName() {
        return this.getName();
    }
}
