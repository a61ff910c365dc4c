/*
 * Content kinds whose toString returns the string given to each constant rather than the
 * constant's name.
 */
package com.kakao.talk.util;

public enum ContentType {
    TEXT("text"), SMILEY("");

    private String value;

    private ContentType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
