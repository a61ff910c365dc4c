/*
 * Numbers link kinds for the vtype JSON field, with UNKNOWN (-1) as the fallback.
 */
package com.kakao.talk.model.link;

public enum LinkType {
    UNKNOWN(-1), TEXT(0), BUTTON(1), TEXT_LINK(2), IMAGE(3);

    int value = -1;

    LinkType(final int value) {
        this.value = value;
    }

    public static LinkType fromValue(final int value) {
        for (final LinkType type : LinkType.values()) {
            if (type.value == value) {
                return type;
            }
        }

        // Any value outside -1 to 3, such as 7, ends here.
        return UNKNOWN;
    }
}
