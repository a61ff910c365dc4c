/*
 * Moves the send on to the next receiver. It calls sendByType on the listener's MessageSender with
 * nextReceiverId() and the handler it was built with.
 */
package com.kakao.talk.resend;

import android.os.Handler;

final class NextStepRunnable implements Runnable {
    final Handler handler;
    final SendStepListener callback;

    NextStepRunnable(SendStepListener sendStepListener, Handler handler) {
        this.callback = sendStepListener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.callback.task.sendByType(this.handler, this.callback.task.nextReceiverId());
    }
}
