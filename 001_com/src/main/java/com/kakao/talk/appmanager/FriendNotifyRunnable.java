/*
 * Posts EVENT_FRIEND_HIDDEN with the friend's id boxed as a Long, but only when exactly one friend
 * was given. An empty array or an array with more than one friend posts nothing.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.db.model.Friend;

final class FriendNotifyRunnable implements Runnable {
    final Friend[] friends;
    final FriendManager owner;

    FriendNotifyRunnable(FriendManager friendManager, Friend[] friendArr) {
        this.owner = friendManager;
        this.friends = friendArr;
    }

    @Override
    public final void run() {
        if (friends.length == 1) {
            NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIEND_HIDDEN, Long.valueOf(friends[0].getId()));
        }
    }
}
