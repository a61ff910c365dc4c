/*
 * SYNC mode keeps the name; any other mode gives a NumberOnlyContactInfo, which compares by number
 * alone.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.SyncMode;

public final class ContactInfoFactory {
    public static ContactInfo create(SyncMode type, String number, String name) {
        if (type == SyncMode.SYNC) {
            return new ContactInfo(number, name);
        }
        return new NumberOnlyContactInfo(number);
    }
}
