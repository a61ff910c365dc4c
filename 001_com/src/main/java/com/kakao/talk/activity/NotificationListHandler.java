/*
 * Forwards each notification message unchanged to NotificationBaseListActivity.onMessage, so the
 * list activity handles all of its content.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class NotificationListHandler extends NotificationHandlerBase {
    final NotificationBaseListActivity activity;

    NotificationListHandler(NotificationBaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message msg) {
        activity.onMessage(msg);
    }
}
