package com.kakao.talk.image;

/**
 * A failure the server reported for a request and that was already handled; it shows nothing more.
 */
public final class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
