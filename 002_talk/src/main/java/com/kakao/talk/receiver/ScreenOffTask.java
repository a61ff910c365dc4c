/*
 * Background task that ScreenReceiver queues on screen-off to reload the contact list.
 */
package com.kakao.talk.receiver;

import com.kakao.talk.messenger.ContactManager;

final class ScreenOffTask implements Runnable {
    private ScreenReceiver receiver;

    ScreenOffTask(ScreenReceiver screenReceiver) {
        receiver = screenReceiver;
    }

    @Override
    public final void run() {
        ContactManager.getInstance().reloadContacts();
    }
}
