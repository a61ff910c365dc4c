/*
 * Dialog action that starts the call through its CallClickListener without changing any preference
 * first.
 */
package com.kakao.talk.activity.friend.miniprofile;

final class CallConfirmRunnable implements Runnable {
    final CallClickListener owner;

    CallConfirmRunnable(CallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.startCall();
    }
}
