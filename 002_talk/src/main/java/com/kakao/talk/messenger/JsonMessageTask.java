package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonMessageTask implements Runnable {

    final ChatNotificationManager manager;

    final JSONObject json;

    final long chatId;

    private int retryCount;

    JsonMessageTask(ChatNotificationManager chatNotificationManager, long chatId, JSONObject json, int retryCount) {
        this.manager = chatNotificationManager;
        this.chatId = chatId;
        this.json = json;
        this.retryCount = retryCount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The room must be cached first. If it is not, JsonMessageHandler is queued on the cache's
        // async runner and this run returns.
        if (ChatRoomCache.getInstance().getRoom(this.chatId) == null) {
            ChatRoomCache.getInstance().runAsync(new JsonMessageHandler(this));
            return;
        }
        try {
            // The unread count is updated before the JSON is handled. Only JSONException is caught; any other
            // exception reaches whoever runs this task.
            ChatNotificationManager.updateUnreadCount(this.chatId, this.retryCount);
            this.manager.notifyPushMessage(this.json);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
    }
}
