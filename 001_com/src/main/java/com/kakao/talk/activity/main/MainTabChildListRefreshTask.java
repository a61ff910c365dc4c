/*
 * Runnable that hands the owning list activity's tabRunnable to the shared TaskQueue as a heavy
 * task rather than running it on the calling thread.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.appmanager.TaskQueue;

final class MainTabChildListRefreshTask implements Runnable {
    final MainTabChildListActivity activity;

    MainTabChildListRefreshTask(MainTabChildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskQueue.getInstance();
        TaskQueue.postHeavyTask(this.activity.tabRunnable);
    }
}
