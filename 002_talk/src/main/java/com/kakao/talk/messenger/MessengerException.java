/*
 * Checked exception for messenger errors, with or without a message.
 */
package com.kakao.talk.messenger;

/**
 * 처리하는 메신저 관련 예외
 */
public final class MessengerException extends Exception {

    public MessengerException() {
    }

    public MessengerException(String message) {
        super(message);
    }
}
