/*
 * On any message, raises ChatNotificationManager's unread count to BadgeCounter's total when that
 * total is larger, then queues a SyncTask on ChatRoomCache's async runner.
 */
package com.kakao.talk.messenger;

import android.os.Handler;
import android.os.Message;

final class SyncHandler extends Handler {

    final MessengerManager manager;

    SyncHandler(MessengerManager messengerManager) {
        this.manager = messengerManager;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // The count never drops here: 3 against a total of 5 becomes 5, and 7 against 5 stays 7.
        ChatNotificationManager.getInstance().setUnreadCount(Math.max(ChatNotificationManager.getInstance().getUnreadCount(), BadgeCounter.getTotalUnreadCount()));
        ChatRoomCache.getInstance().runAsync(new SyncTask(this));
    }
}
