/*
 * The unchecked base of the read errors, so ValueNotFoundException and TypeMismatchException can
 * be caught together.
 */
package com.kakao.skeleton.json;

public class ReadableException extends RuntimeException
{
    public ReadableException(final String description) {
        super(description);
    }
    
    public ReadableException(final String description, final Throwable cause) {
        super(description, cause);
    }
}
