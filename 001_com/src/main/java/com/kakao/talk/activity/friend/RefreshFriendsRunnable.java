/*
 * Runs after the refresh is confirmed. It shows a progress dialog with false as its second
 * argument, then starts FriendManager's friend refresh with a RefreshMessageHandler that later
 * dismisses that dialog.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.FriendManager;

final class RefreshFriendsRunnable implements Runnable {
    final RefreshClickListener owner;

    RefreshFriendsRunnable(RefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dialogHelper.showProgress(R.string.common_progress_message, false);
        FriendManager.getInstance().refreshFriends(new RefreshMessageHandler(this));
    }
}
