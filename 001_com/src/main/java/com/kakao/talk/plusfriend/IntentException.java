/*
 * Checked error raised when a handler cannot act on its data.
 */
package com.kakao.talk.plusfriend;

public final class IntentException extends Exception {
    public IntentException() {
    }

    public IntentException(String detailMessage) {
        super(detailMessage);
    }
}
