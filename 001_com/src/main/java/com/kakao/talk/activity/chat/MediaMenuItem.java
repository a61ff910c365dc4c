/*
 * One media menu entry: a themed icon key and a string resource, with an optional label that
 * overrides the resource.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.appmanager.ThemeResource;

final class MediaMenuItem {
    String label;
    int textRes;
    ThemeResource iconType;

    public MediaMenuItem(ThemeResource iconKey, int textKey) {
        iconType = iconKey;
        textRes = textKey;
    }
}
