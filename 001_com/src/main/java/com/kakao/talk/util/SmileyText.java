/*
 * Typed content of kind ContentType.SMILEY that holds the given text.
 */
package com.kakao.talk.util;

public final class SmileyText extends TypedContent {
    public SmileyText(String text) {
        super(ContentType.SMILEY, text);
    }
}
