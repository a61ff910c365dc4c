/*
 * Runnable that starts the verification step's resend countdown each time it runs.
 */
package com.kakao.talk.activity.authenticator;

final class UpdateRunnable implements Runnable {
    final PhoneVerificationFragment owner;

    UpdateRunnable(PhoneVerificationFragment phoneVerificationFragment) {
        this.owner = phoneVerificationFragment;
    }

    public final void run() {
        this.owner.startCountDown();
    }
}
