/*
 * Checked exception carrying a message and, optionally, the underlying cause of failure.
 */
package com.kakao.talk.util;

public final class CacheException extends Exception {
    public CacheException(String msg) {
        super(msg);
    }

    public CacheException(String msg, Throwable e) {
        super(msg, e);
    }
}
