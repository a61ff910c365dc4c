/*
 * Calls onItemsChanged on the list activity for any received message, ignoring the message
 * content, so the list refreshes on each notification.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class NotificationRefreshHandler extends NotificationHandlerBase {
    final NotificationBaseListActivity activity;

    NotificationRefreshHandler(NotificationBaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message msg) {
        activity.onItemsChanged();
    }
}
