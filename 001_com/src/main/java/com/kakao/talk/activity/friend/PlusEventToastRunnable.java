/*
 * Carries one string from a PlusEventScriptInterface to that interface's owner, and applies it
 * only when this task runs, not when it is built.
 */
package com.kakao.talk.activity.friend;

final class PlusEventToastRunnable implements Runnable {
    final String text;
    final PlusEventScriptInterface owner;

    PlusEventToastRunnable(PlusEventScriptInterface plusEventScriptInterface, String text) {
        owner = plusEventScriptInterface;
        this.text = text;
    }

    @Override
    public final void run() {
        // The text becomes the screen title through setTitleText.
        owner.owner.setTitleText(text);
    }
}
