/*
 * Numeric codes 1 to 3, written as the "type" field of each CookieCache entry.
 */
package com.kakao.talk.crypto;

public enum ShareType
{
    KakaoForPrivate(1), 
    ChattingPlus(2), 
    KakaoLink(3);
    
    private final int value;
    
    private ShareType(final int value) {
        this.value = value;
    }
    
    public final int getValue() {
        return this.value;
    }
}
