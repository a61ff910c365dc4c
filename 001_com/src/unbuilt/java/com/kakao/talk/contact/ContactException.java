/*
 * Checked exception carrying a message and, optionally, a causing throwable.
 */
package com.kakao.talk.contact;

public final class ContactException extends Exception {
    public ContactException(final String s) {
        super(s);
    }

    public ContactException(final String s, final Throwable t) {
        super(s, t);
    }
}
