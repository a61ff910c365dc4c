/*
 * Calls the manager's friendStore.refresh(); runOnDbThread queues one of these alongside every
 * runnable it posts.
 */
package com.kakao.talk.appmanager;

final class ClearFriendsRunnable implements Runnable {
    final FriendManager manager;

    ClearFriendsRunnable(FriendManager friendManager) {
        this.manager = friendManager;
    }

    @Override
    public final void run() {
        this.manager.friendStore.refresh();
    }
}
