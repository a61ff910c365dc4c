/*
 * Posts EVENT_FRIEND_PROFILE with the edited friend's id boxed as a Long. It reads activity.friend
 * when run, so the friend must be set by then.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.FriendManager;

final class NotifyFriendChangedRunnable implements Runnable {
    final FriendEditNameActivity activity;

    NotifyFriendChangedRunnable(FriendEditNameActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIEND_PROFILE, Long.valueOf(this.activity.friend.getId()));
    }
}
