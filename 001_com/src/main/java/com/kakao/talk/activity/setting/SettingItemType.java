/*
 * Kinds of setting row; only CheckBox changes how the adapter draws a row.
 */
package com.kakao.talk.activity.setting;

public enum SettingItemType {
    None,
    Text,
    CheckBox;
}
