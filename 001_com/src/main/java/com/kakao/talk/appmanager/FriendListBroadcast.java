/*
 * Posts EVENT_FRIENDS_LIST with the store's hidden friends, read when this runnable runs rather
 * than when FriendHideTask creates it.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;

final class FriendListBroadcast implements Runnable {
    final FriendHideTask task;

    FriendListBroadcast(FriendHideTask friendHideTask) {
        this.task = friendHideTask;
    }

    @Override
    public final void run() {
        NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIENDS_LIST, this.task.manager.friendStore.getHiddenFriends());
    }
}
