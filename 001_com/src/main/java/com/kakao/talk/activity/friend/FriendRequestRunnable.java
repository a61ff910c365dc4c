/*
 * Runnable that requests openFriendProfile for friend with an AnimationResetCallback. That
 * callback reads view from this runnable, so a failed request stops that view's animation and
 * re-lays it out.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;

final class FriendRequestRunnable implements Runnable {
    final View view;

    final Friend friend;

    final FriendsListActivity activity;

    FriendRequestRunnable(final FriendsListActivity activity, final View view, final Friend friend) {
        super();
        this.activity = activity;
        this.view = view;
        this.friend = friend;
    }

    public final void run() {
        FriendManager.getInstance().openFriendProfile(new AnimationResetCallback(this), this.friend);
    }
}
