/*
 * Group-header type of the settings list; it adds no members to ExpandableItem.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.widget.ExpandableItem;

public interface ExpandableSettingItem extends ExpandableItem {
}
