/*
 * When run, makes the manager check whether a sync is needed.
 */
package com.kakao.talk.plusfriend;

final class ReloadRunnable implements Runnable {
    final MessageSyncManager owner;

    ReloadRunnable(MessageSyncManager messageSyncManager) {
        this.owner = messageSyncManager;
    }

    @Override
    public final void run() {
        this.owner.syncIfNeeded();
    }
}
