/*
 * Second step of AppManager.restartService: after application init, schedules MessengerStartTask
 * on the application's handler 1000 ms later.
 */
package com.kakao.talk.application;

import android.content.Context;

final class ServiceRestartTask implements Runnable {
    final AppManager owner;
    final Context context;
    final Runnable runnable;

    ServiceRestartTask(AppManager owner, Context context, Runnable runnable) {
        this.owner = owner;
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        GlobalApplication.getInstance2().getHandler().postDelayed(new MessengerStartTask(this), 1000L);
    }
}
