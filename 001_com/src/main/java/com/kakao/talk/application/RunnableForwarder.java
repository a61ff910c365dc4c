/*
 * Continuation given to DialogHelper.showMessageThen: runs DelayedRestartTask's runnable, if any,
 * after the message.
 */
package com.kakao.talk.application;

final class RunnableForwarder implements Runnable {
    final DelayedRestartTask parent;

    RunnableForwarder(DelayedRestartTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (this.parent.runnable != null) {
            this.parent.runnable.run();
        }

    }
}
