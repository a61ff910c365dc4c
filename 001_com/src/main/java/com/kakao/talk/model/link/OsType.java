/*
 * Maps OS names in action info JSON to constants, with DEFAULT as the fallback.
 */
package com.kakao.talk.model.link;

import org.apache.commons.lang3.StringUtils;

public enum OsType {
    ANDROID("android"),
    IOS("ios"),
    DEFAULT("default");
    String value;

    OsType(String value) {
        this.value = value;
    }

    /**
     * Never returns null: null, empty or unmatched input gives DEFAULT. The match is
     * case-sensitive, so "Android" also gives DEFAULT.
     */
    public static OsType fromValue(String osValue) {
        if (StringUtils.isEmpty(osValue)) {
            return DEFAULT;
        }
        OsType[] osTypes = values();
        int length = osTypes.length;
        for (int i = 0; i < length; i++) {
            OsType osType = osTypes[i];
            if (osType.value.equals(osValue)) {
                return osType;
            }
        }
        return DEFAULT;

    }
}
