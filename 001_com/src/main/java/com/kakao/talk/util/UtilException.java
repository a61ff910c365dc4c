/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.kakao.talk.util;

public final class UtilException extends Exception {
    public UtilException(String message) {
        super(message);
    }
}
