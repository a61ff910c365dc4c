/*
 * Cancel action of doSend's large-upload prompt: passes the owner's chat log to onOmission, which
 * saves it as Failed.
 */
package com.kakao.talk.resend;

final class FailRunnable implements Runnable {
    final SendMessageRequest owner;

    FailRunnable(SendMessageRequest sendMessageRequest) {
        this.owner = sendMessageRequest;
    }

    @Override
    public final void run() {
        this.owner.onOmission(this.owner.chatLog);
    }
}
