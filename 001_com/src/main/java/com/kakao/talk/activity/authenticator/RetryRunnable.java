/*
 * Runnable that releases the phone-number fragment's submit lock, used for each confirm-dialog
 * exit that does not send a request.
 */
package com.kakao.talk.activity.authenticator;

final class RetryRunnable implements Runnable {
    final PhoneNumberFragment owner;

    RetryRunnable(PhoneNumberFragment phoneNumberFragment) {
        this.owner = phoneNumberFragment;
    }

    public final void run() {
        this.owner.releaseSubmitLock();
    }
}
