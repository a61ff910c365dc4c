package com.kakao.talk.util;

public final class SmileyText extends TypedContent {
    public SmileyText(String str) {
        super(ContentType.SMILEY, str);
    }
}
