/*
 * Queued by FriendManager.removeFriend after the id set is saved: it marks those users as not
 * friends in ChatRoomManager, then posts EVENT_FRIENDS_DELETED with the same Set.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.util.NotificationCenter;

import java.util.Set;

final class RemoveFriendsRunnable implements Runnable {
    /**
     * Holds user ids, not Friend objects.
     */
    final Set allFriends;
    final FriendManager manager;

    RemoveFriendsRunnable(FriendManager friendManager, Set set) {
        this.manager = friendManager;
        this.allFriends = set;
    }

    @Override
    public final void run() {
        ChatRoomManager.getInstance().markFriendsNotFriend(this.allFriends);
        NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIENDS_DELETED, this.allFriends);
    }
}
