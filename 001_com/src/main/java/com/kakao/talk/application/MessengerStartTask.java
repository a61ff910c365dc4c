/*
 * Last step of AppManager.restartService: starts MessengerService, clears the restarting flag so
 * another restart can begin, and runs the caller's callback if one was given.
 */
package com.kakao.talk.application;

import android.content.Intent;

import com.kakao.talk.service.MessengerService;

final class MessengerStartTask implements Runnable {
    final ServiceRestartTask parent;

    MessengerStartTask(ServiceRestartTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.context.startService(new Intent(this.parent.context, MessengerService.class));
        this.parent.owner.restarting = false;
        if (this.parent.runnable != null) {
            this.parent.runnable.run();
        }
    }
}
