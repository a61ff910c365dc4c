/*
 * Runnable that passes friend to FriendManager.addFriendAsync with a ListRefreshCallback. On a
 * result, that callback calls clearWelcomeShown on this activity's database.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;

final class FriendDeleteRunnable implements Runnable {
    final Friend friend;

    final FriendsListActivity activity;

    FriendDeleteRunnable(FriendsListActivity activity, final Friend friend) {
        super();
        this.activity = activity;
        this.friend = friend;
    }

    public final void run() {
        FriendManager.getInstance().addFriendAsync(new ListRefreshCallback(this), this.friend);
    }
}
