/*
 * Runs from the success message in VoiceCallResponseHandler and finishes the voice call form.
 */
package com.kakao.talk.activity.registration;

final class FinishActivityRunnable implements Runnable {
    private VoiceCallResponseHandler owner;

    FinishActivityRunnable(VoiceCallResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.finish();
    }
}
