/*
 * Applies a chat-logs reply requested by MessageSyncManager.syncRange. The reply's room and logs
 * are parsed, each log's sender watermark is batched, and the newest non-Feed log becomes the
 * room's last message. The batcher, log manager and logs then go to PostSyncRunnable through the
 * parser's execute. Whether or not a room came back, the room named by roomId gets its last update
 * seen ID from the read tracker and is synced.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.WatermarkBatcher;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

import java.util.List;

/**
 * Handles chat sync load responses and manages chat room state.
 */
final class ChatSyncLoadHandler extends MainApiHandler {
    private final MessageSyncManager manager;
    private final long chatId;
    private final long roomId;

    /**
     * syncRange passes its startId as chatId and its endId as roomId.
     */
    ChatSyncLoadHandler(MessageSyncManager manager, long chatId, long roomId) {
        this.manager = manager;
        this.chatId = chatId;
        this.roomId = roomId;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableObject response = (ReadableObject)parser;
        Logger.debug("commonObj : " + response);

        ChatReplyParser loader = new ChatReplyParser(response, (byte)0);
        ChatRoom newChatRoom = loader.loadDefaultChatRoom();

        // With no room in the reply, only the roomId update at the end runs.
        if (newChatRoom != null) {
            List<ChatLog> logs = loader.loadChatLogs(newChatRoom.getChatId());
            ChatLogManager chatLogManager = new ChatLogManager(newChatRoom.getChatId());
            WatermarkBatcher batcher = new WatermarkBatcher(false);

            if (logs != null && logs.size() > 0) {
                for (ChatLog log : logs) {
                    batcher.addWatermark(newChatRoom, log.getUserId(), log.getId());
                }

                // Walks backwards from the last log, raising the last log ID and launch time at
                // each step, and stops at the first non-Feed log. Example: logs 10 (text), 11
                // (Feed), 12 (Feed) raise the last log ID to 12 and make log 10 the last message.
                for (int i = logs.size() - 1; i >= 0; i--) {
                    ChatLog msg = logs.get(i);
                    chatLogManager.setLastLogIdIfNewer(msg.getId());
                    AppSettings.getInstance().setLastLaunchTime(msg.getId());

                    if (msg.getChatLogType() != MessageType.Feed) {
                        chatLogManager.setLastMessage(msg.getMessage());
                        chatLogManager.setLastLogCreatedAt(msg.getCreatedAt());
                        chatLogManager.setLastChatLogType(msg.getChatLogType());
                        break;
                    }
                }

                // Only JSON-based replies mark the list's final log as read.
                if (response.getSourceType() == SourceType.JsonBased) {
                    chatLogManager.markAsRead(logs.get(logs.size() - 1).getId());
                }
            }

            loader.execute(new PostSyncRunnable(
                manager, chatLogManager, batcher, response, logs, chatId, newChatRoom.getChatId()));
        }

        // A fresh manager for roomId, so its syncAll commits an editor that holds just this
        // seen-ID change.
        ChatLogManager roomManager = new ChatLogManager(roomId);
        roomManager.setLastUpdateSeenId(MessageReadTracker.getInstance().getMaxId(roomId));
        roomManager.syncAll();
        return true;
    }
}
