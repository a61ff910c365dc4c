/*
 * Posted as a heavy task by FriendManager.refreshAllFriends so that resetFriends runs later.
 * refreshAll is passed on as resetToken, so true zeroes updateToken before the sync request is
 * built.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

final class ResetFriendsRunnable implements Runnable {
    final Handler handler;
    final boolean refreshAll;
    final boolean notify;
    final FriendManager manager;

    ResetFriendsRunnable(FriendManager friendManager, Handler handler, boolean refreshAll, boolean notify) {
        this.manager = friendManager;
        this.handler = handler;
        this.refreshAll = refreshAll;
        this.notify = notify;
    }

    @Override
    public final void run() {
        this.manager.resetFriends(this.handler, this.refreshAll, this.notify);
    }
}
