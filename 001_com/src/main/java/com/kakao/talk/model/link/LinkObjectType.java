/*
 * Package-private view-type codes for legacy link objects, read by LegacyLinkMessage.parseObjects.
 */
package com.kakao.talk.model.link;

enum LinkObjectType {
    UNKNOWN(-1),
    TEXT(0),
    BUTTON(1),
    TEXT_LINK(2),
    DIALOG(3);

    private int code = -1;

    LinkObjectType(int code) {
        this.code = code;
    }

    /**
     * Unmatched codes, such as 7, give UNKNOWN.
     */
    public static LinkObjectType fromCode(int code) {
        LinkObjectType[] arr = LinkObjectType.values();

        for(LinkObjectType linkObjectType : arr) {
            if (linkObjectType.code == code) {
                return linkObjectType;
            }
        }
        return LinkObjectType.UNKNOWN;
    }
}
