/*
 * Runs after the room deletion and redraws the friends list only when the room stored in the task
 * is a favorite.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.util.NotificationCenter;

final class FriendsRedrawRunnable implements Runnable {
    final FriendListRefresher task;

    FriendsRedrawRunnable(FriendListRefresher friendListRefresher) {
        this.task = friendListRefresher;
    }

    @Override
    public final void run() {
        // The favorite flag is read from the ChatRoom object captured when the task was built.
        if (this.task.friend.isFavorite()) {
            NotificationCenter.getInstance().notifyWithoutData("NOTIFICATION_REDRAW_FRIENDS_LIST");
        }
    }
}
