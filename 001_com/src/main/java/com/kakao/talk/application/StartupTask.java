/*
 * Work queued after a successful start-up call: asks for the friend recommendation count and
 * switches auto-update off, which stops AppStartHandler showing progress next time.
 */
package com.kakao.talk.application;

import com.kakao.talk.appmanager.FriendRecommendManager;

final class StartupTask implements Runnable {
    final AppStartHandler handler;

    StartupTask(AppStartHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        FriendRecommendManager.getInstance().requestRecommendCount();

        if (this.handler.settings.isAutoUpdateEnabled()) {
            this.handler.settings.setAutoUpdateEnabled(false);
        }

    }
}
