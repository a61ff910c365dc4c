package com.kakao.talk.activity.setting;

/**
 * A built-in notification sound: its shown title, its raw resource id and the key under which
 * the setting stores it.
 */
public final class RingtoneItem {
    private final String title;
    private final int resourceId;
    private final String uri;

    public RingtoneItem(String title, int resourceId, String uri) {
        this.title = title;
        this.resourceId = resourceId;
        this.uri = uri;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getResourceId() {
        return this.resourceId;
    }

    /**
     * The key stored as the selected sound, e.g. "KAKAO_NS_01".
     */
    public final String getUri() {
        return this.uri;
    }
}
