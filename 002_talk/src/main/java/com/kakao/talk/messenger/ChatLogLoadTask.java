package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.loco.Packet;

import java.util.List;

/**
 * Processes a batch of received chat logs, but only once the room they belong to is in
 * ChatRoomCache.
 */
final class ChatLogLoadTask implements Runnable {

    final ChatNotificationManager manager;

    final long chatId;

    final Packet packet;

    final List chatLogs;

    final String message;

    ChatLogLoadTask(ChatNotificationManager chatNotificationManager, long chatId, Packet locoPacket, List chatLogs, String message) {
        this.manager = chatNotificationManager;
        this.chatId = chatId;
        this.packet = locoPacket;
        this.chatLogs = chatLogs;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // If the room is not cached yet, the work is handed to RoomMessageReceiver on the cache's
        // async runner, and this run processes nothing.
        if (ChatRoomCache.getInstance().getRoom(this.chatId) == null) {
            ChatRoomCache.getInstance().runAsync(new RoomMessageReceiver(this));
            return;
        }
        try {
            // markLatestUnread must run before notifyChatLogs. If either throws, the exception is
            // only logged and notifyChatLogs may not have run.
            ChatNotificationManager.markLatestUnread(this.chatLogs);
            this.manager.notifyChatLogs(this.packet, this.chatLogs, this.message);
        } catch (Exception e) {
            Logger.errorStack(e);
        }
    }
}
