/*
 * Notification handler for the friends screen. Every message it receives, whatever its contents,
 * triggers a list refresh in the activity.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class FriendsListHandler extends NotificationHandlerBase {
    final FriendsListActivity activity;

    FriendsListHandler(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        activity.refreshList();
    }
}
