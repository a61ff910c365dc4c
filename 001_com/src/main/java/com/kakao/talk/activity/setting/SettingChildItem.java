/*
 * Mutable model of one settings row. The id picks the click action, the name is the title, and
 * summary and detail fill two optional text lines. Type and checked decide whether a check box
 * shows and in what state. getPhoneticNameForSorting and getSubFilterName both return the name.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.widget.ExpandableItem;

public final class SettingChildItem implements ExpandableItem {
    /**
     * Starts false; it is only shown on screen when type is CheckBox.
     */
    private boolean checked = false;
    private String detail;
    private long id;
    private String name;
    private String summary;
    /**
     * Defaults to None, so the adapter hides the check box until the type is set to CheckBox.
     */
    private SettingItemType type = SettingItemType.None;

    public final String getDetail() {
        return this.detail;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getPhoneticNameForSorting() {
        return this.getName();
    }

    @Override
    public final String getSubFilterName() {
        return this.getName();
    }

    public final String getSummary() {
        return this.summary;
    }

    public final SettingItemType getType() {
        return this.type;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setType(SettingItemType type) {
        this.type = type;
    }
}
