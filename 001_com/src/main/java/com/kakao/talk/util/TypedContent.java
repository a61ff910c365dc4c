package com.kakao.talk.util;

public abstract class TypedContent {
    protected ContentType type;
    protected String text;

    protected TypedContent(ContentType contentType, String str) {
        this.type = contentType;
        this.text = str;
    }

    public final ContentType getType() {
        return this.type;
    }

    public final String getText() {
        return this.text;
    }
}
