package com.kakao.talk.util;

public enum ContentType {
    TEXT("text"), SMILEY("");

    private String value;

    private ContentType(String str) {
        this.value = str;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
