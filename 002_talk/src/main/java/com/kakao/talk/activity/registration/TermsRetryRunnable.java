/*
 * Runs when the terms prompt is confirmed, sending a friend list request whose reply goes to a
 * RegistrationHandler built around this runnable.
 */
package com.kakao.talk.activity.registration;

import com.kakao.talk.net.RequestSender;

final class TermsRetryRunnable implements Runnable {
    final TermsRetryDialogRunnable owner;

    TermsRetryRunnable(TermsRetryDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RequestSender.sendFriendList(new RegistrationHandler(this));
    }
}
