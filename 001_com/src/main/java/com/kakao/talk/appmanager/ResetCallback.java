/*
 * Submitted with FriendsLoadCallable; when run, it calls runOnDbThread with no follow-up task.
 */
package com.kakao.talk.appmanager;

final class ResetCallback implements Runnable {
    final FriendsSyncTask task;

    ResetCallback(FriendsSyncTask friendsSyncTask) {
        this.task = friendsSyncTask;
    }

    @Override
    public final void run() {
        this.task.manager.runOnDbThread(null);
    }
}
