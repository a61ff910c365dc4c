/*
 * IOException subtype built from a message string alone, adding no fields or behaviour.
 */
package com.kakao.talk.contact;

import android.annotation.TargetApi;

import java.io.IOException;

@TargetApi(value = 9)
public final class ContactIoException extends IOException {
    public ContactIoException(final String s) {
        super(s);
    }
}
