/*
 * Three visibility levels, each carrying a one-letter code that getValue returns.
 */
package com.kakao.talk.plusfriend;

public enum ProfileVisibility {
    All("a"), FriendOnly("f"), PlusOnly("p");

    String value;

    ProfileVisibility(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
