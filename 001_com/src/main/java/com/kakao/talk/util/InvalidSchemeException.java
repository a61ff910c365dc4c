package com.kakao.talk.util;

/**
 * A link URI that no intent can be built for.
 */
public final class InvalidSchemeException extends Exception {
    public InvalidSchemeException(String message) {
        super(message);
    }
}
