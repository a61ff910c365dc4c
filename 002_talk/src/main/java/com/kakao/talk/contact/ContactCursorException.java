/*
 * Checked IOException reporting a contact cursor failure, with a message only.
 */
package com.kakao.talk.contact;

import java.io.IOException;

public final class ContactCursorException extends IOException {
    public ContactCursorException(final String msg) {
        super(msg);
    }
}
