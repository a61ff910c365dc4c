/*
 * Holds an item's theme resource type and an int that the adapter shows as a string resource when
 * label is null; the constructor never sets label.
 */
package com.kakao.talk.mediaselect;

import com.kakao.talk.appmanager.ThemeResource;

/**
 * 미디어의 종류를 표현하는 아이템
 *
 */
public final class MediaItem {
    ThemeResource mediaType;
    String label;
    int position;

    public MediaItem(ThemeResource mediaType, int position) {
        this.mediaType = mediaType;
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
