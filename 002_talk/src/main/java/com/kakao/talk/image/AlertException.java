package com.kakao.talk.image;

/**
 * A failure the server reported with an alert for the user.
 */
public final class AlertException extends Exception {
    public AlertException(String message) {
        super(message);
    }
}
