/*
 * Advances a room's last-read log id on a background task, and while the room is visible and can
 * be synced, asks the server for log ids up to that point. It sets the manager's syncing flag
 * before the request, and LogIdHandler clears it when the request's progress is dismissed.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ApiClient;

final class LogIdCheckCallable extends HeavyTask {
    final ChatRoom chatRoom;
    final long logId;
    final MessageSyncManager owner;

    LogIdCheckCallable(MessageSyncManager messageSyncManager, ChatRoom chatRoom, long logId) {
        this.owner = messageSyncManager;
        this.chatRoom = chatRoom;
        this.logId = logId;
    }

    @Override
    public final Object call() {
        long maxId;
        long lastReadLogId = this.chatRoom.getLastReadLogId();
        // A logId of 0 or below means "use the highest id tracked for this chat"; for example,
        // logId 0 with a tracked maximum of 120 and a last-read of 100 gives maxId 120.
        if (this.logId <= 0) {
            maxId = MessageReadTracker.getInstance().getMaxId(this.chatRoom.getChatId());
        } else {
            maxId = this.logId;
        }
        // Nothing happens when maxId is not past the last read id.
        if (maxId > lastReadLogId) {
            if (this.chatRoom.isSyncable() && ActivityNavigator.getInstance().isChatRoomVisible(this.chatRoom.getChatId())) {
                this.owner.syncing = true;
                TaskQueue.getInstance();
                // The reply handler is bound to the remote queue's thread, so its callbacks run
                // there.
                ApiClient.requestLogIds(new LogIdHandler(this, TaskQueue.getRemoteQueue().getThread().getLooper()), this.chatRoom.getChatId(), maxId);
            }
            ChatLogManager chatLogManager = new ChatLogManager(this.chatRoom.getChatId());
            // The last-read id is saved even when the server request above was skipped.
            chatLogManager.setLastReadLogId(maxId);
            chatLogManager.syncAll();
        }
        // Always TRUE, whichever path was taken.
        return Boolean.TRUE;
    }
}
