/*
 * Base for content pieces that pair a ContentType with its text. The constructor sets both fields
 * once and the getters read them; TextContent fixes the type to TEXT.
 */
package com.kakao.talk.util;

public abstract class TypedContent {
    protected ContentType type;
    protected String text;

    protected TypedContent(ContentType type, String text) {
        this.type = type;
        this.text = text;
    }

    public final ContentType getType() {
        return this.type;
    }

    public final String getText() {
        return this.text;
    }
}
