/*
 * When run, has PassCodeFormActivity complete verification for the activity held by its
 * PassCodeHandler.
 */
package com.kakao.talk.activity.registration;

final class PassCodeRefreshRunnable implements Runnable {
    private PassCodeHandler wrapper;

    PassCodeRefreshRunnable(PassCodeHandler wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        PassCodeFormActivity.completeVerification(this.wrapper.activity);
    }
}
