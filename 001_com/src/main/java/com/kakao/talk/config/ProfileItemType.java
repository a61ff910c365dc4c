/*
 * Profile item kinds keyed by strings from ServerHosts and Constants; fromKey compares with equals
 * and returns UNDEFINED when nothing matches.
 */
package com.kakao.talk.config;

public enum ProfileItemType {
    UNDEFINED(null),
    AVATAR(ServerHosts.primaryChannelId),
    THEME(ServerHosts.secondaryChannelId),
    STORY(Constants.STORY);

    private String key;

    ProfileItemType(String key) {
        this.key = key;
    }

    public static ProfileItemType fromKey(String wantedKey) {
        // A null key throws inside the loop and is caught, so it also yields UNDEFINED; UNDEFINED
        // itself never matches because its key is null.
        try {
            for (ProfileItemType type : values()) {
                if (wantedKey.equals(type.key)) {
                    return type;
                }
            }
            return UNDEFINED;
        } catch (Exception ignored) {
            return UNDEFINED;
        }
    }

    public final String getKey() {
        return key;
    }
}
