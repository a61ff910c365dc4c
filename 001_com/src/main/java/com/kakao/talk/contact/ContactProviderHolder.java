/*
 * Caches one ContactProvider, created on the first getInstance call by
 * BaseContactProvider.createProvider and reused on every later call.
 */
package com.kakao.talk.contact;

public final class ContactProviderHolder {

    private static ContactProvider instance;

    public static ContactProvider getInstance() {
        if (instance == null) {
            instance = BaseContactProvider.createProvider();
        }

        return instance;
    }
}
