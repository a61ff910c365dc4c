/*
 * Runs once the delete-message prompt is confirmed, calling sendAttachment(1, true), where menu
 * item 0 passes false.
 */
package com.kakao.talk.activity.chat;

final class ConfirmedActionRunnable implements Runnable {

    final RoomInfoMenuListener parent;

    ConfirmedActionRunnable(RoomInfoMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.sendAttachment(1, true);
    }
}
