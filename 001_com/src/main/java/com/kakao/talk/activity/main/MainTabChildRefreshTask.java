/*
 * Runnable that hands the owning child activity's tabRunnable to the shared TaskQueue as a heavy
 * task rather than running it on the calling thread.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.appmanager.TaskQueue;

final class MainTabChildRefreshTask implements Runnable {
    final MainTabChildActivity activity;

    MainTabChildRefreshTask(MainTabChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskQueue.getInstance();
        TaskQueue.postHeavyTask(this.activity.tabRunnable);
    }
}
