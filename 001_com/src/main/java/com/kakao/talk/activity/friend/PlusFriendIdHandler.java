/*
 * Notification handler that reports status 1 for one plus friend, whose id arrives as the
 * message's Long object, through PlusFriendListWebActivity.reportFriendStatus.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class PlusFriendIdHandler extends NotificationHandlerBase {
    final PlusFriendListWebActivity activity;

    PlusFriendIdHandler(PlusFriendListWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        try {
            PlusFriendListWebActivity.reportFriendStatus(activity, ((Long) message.obj).longValue(), 1);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
