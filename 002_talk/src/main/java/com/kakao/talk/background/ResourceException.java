package com.kakao.talk.background;

/**
 * A stored resource (bitmap, file) that can't be written or read.
 */
public final class ResourceException extends RuntimeException {
    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
