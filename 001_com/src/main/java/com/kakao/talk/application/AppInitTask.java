/*
 * Runs the application's initialization as the first step of the service restart chain that
 * AppManager.restartService starts.
 */
package com.kakao.talk.application;

final class AppInitTask implements Runnable {
    final AppManager owner;

    AppInitTask(AppManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GlobalApplication.getInstance2().initializeApplication();
    }
}
