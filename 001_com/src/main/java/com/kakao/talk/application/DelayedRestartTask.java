/*
 * Shows a message through DialogHelper and, once it is done, runs the caller's runnable through
 * RunnableForwarder; AppManager.postWhenReady posts it 300 ms late.
 */
package com.kakao.talk.application;

import com.kakao.skeleton.util.DialogHelper;

final class DelayedRestartTask implements Runnable {
    final Runnable runnable;
    final AppManager owner;

    DelayedRestartTask(AppManager owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        DialogHelper.showMessageThen(new RunnableForwarder(this));
    }
}
