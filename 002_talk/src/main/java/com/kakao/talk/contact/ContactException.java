/*
 * Checked exception for contact errors, built with a message or a message and a cause.
 */
package com.kakao.talk.contact;

public final class ContactException extends Exception {
    public ContactException(final String msg) {
        super(msg);
    }

    public ContactException(final String msg, final Throwable th) {
        super(msg, th);
    }
}
