/*
 * A Runnable that asks GlobalApplication to restart. If that throws IOException, it reports the
 * failure through AppManager.onRestartFailed with its owning manager and logs the stack trace.
 */
package com.kakao.talk.background;

import com.kakao.talk.application.AppManager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;

final class DelayedRestartTask implements Runnable {
    private AppManager owner;

    DelayedRestartTask(AppManager m) {
        owner = m;
    }

    @Override
    public final void run() {
        try {
            GlobalApplication.getInstance().restart();
        } catch (IOException e) {
            AppManager.onRestartFailed(owner);
            Logger.errorStack(e);
        }
    }
}
