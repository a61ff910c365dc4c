/*
 * Notification handler that finishes the friends list activity on each message it gets, whatever
 * the message holds.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class FinishHandler extends NotificationHandlerBase {
    final FriendsListActivity activity;

    FinishHandler(final FriendsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(final Message message) {
        this.activity.finish();
    }
}
