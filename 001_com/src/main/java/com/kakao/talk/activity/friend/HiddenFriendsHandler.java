/*
 * Notification handler for the hidden-friends screen. Any message it receives, whatever its
 * content, makes the activity rebuild its list.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class HiddenFriendsHandler extends NotificationHandlerBase {
    final HiddenFriendsListActivity activity;

    HiddenFriendsHandler(HiddenFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        activity.refreshList();
    }
}
