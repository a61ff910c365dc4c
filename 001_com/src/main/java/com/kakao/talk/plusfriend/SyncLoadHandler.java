/*
 * Applies the reply to MessageSyncManager.syncWithin. Members whose revisions changed are fetched
 * again, the reply's room and logs are parsed, their watermarks are batched, and the newest
 * non-Feed log becomes the room's last message. lastSyncedId is set to the final log's ID and
 * handed to requestSyncAt, so each reply leads to a local check from where it ended.
 * PostSyncRunnable, run through the parser's execute, receives the manager, log manager, batcher
 * and logs.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.RevisionMap;
import com.kakao.talk.loco.WatermarkBatcher;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.ApiClient;

import java.util.List;

import org.json.JSONException;

final class SyncLoadHandler extends MainApiHandler {
    final MessageSyncManager manager;
    final ChatRoom chatRoom;
    final long roomId;

    SyncLoadHandler(MessageSyncManager manager, Handler handler, ChatRoom chatRoom, long roomId) {
        super(handler);
        this.manager = manager;
        this.chatRoom = chatRoom;
        // roomId holds the start log ID that syncWithin passes in this slot.
        this.roomId = roomId;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        boolean destroyedAlready = true;
        ReadableObject response = (ReadableObject)parser;

        RevisionMap baseline = null;

        // Revisions are optional. When they are absent or can't be parsed, baseline stays null and
        // is passed to getUpdatedMemberIds as is.
        if (response.has(Constants.KEY_SYNC_INFO)) {
            ReadableObject syncInfo = response.getObject(Constants.KEY_SYNC_INFO);
            if (syncInfo.has(Constants.KEY_REVISIONS)) {
                try {
                    baseline = new RevisionMap(syncInfo.getString(Constants.KEY_REVISIONS));
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }

        List<Long> updatedMembers = chatRoom.getUpdatedMemberIds(baseline);
        if (updatedMembers.size() > 0) {
            // Changed members are requested with ReadReceiptTask before the logs are applied.
            ApiClient.requestMessages(new ReadReceiptTask(manager), chatRoom.getChatId(), updatedMembers);
        }

        // Reset to 0 so that a reply without logs leads to requestSyncAt(0).
        manager.lastSyncedId.set(0);

        Logger.debug("commonObj : " + response);
        ChatReplyParser loader = new ChatReplyParser(response, (byte)0);

        ChatRoom newChatRoom = loader.loadDefaultChatRoom();

        // Falls back to the room this handler was built with; if there is neither, the check runs
        // at 0 and nothing is applied.
        if (newChatRoom == null) {
            if (chatRoom != null) {
                newChatRoom = chatRoom;
            } else {
                manager.requestSyncAt(manager.lastSyncedId.get());
                return destroyedAlready;
            }
        }

        List<ChatLog> logs = loader.loadChatLogs(newChatRoom.getChatId());
        ChatLogManager chatLogManager = new ChatLogManager(newChatRoom.getChatId());
        WatermarkBatcher batcher = new WatermarkBatcher(false);

        if (logs != null && logs.size() > 0) {
            for (ChatLog log : logs) {
                batcher.addWatermark(newChatRoom, log.getUserId(), log.getId());
            }

            if (manager.lastSyncedId != null) {
                manager.lastSyncedId.set(logs.get(logs.size() - 1).getId());
            }

            // The same backward walk as in ChatSyncLoadHandler: the first non-Feed log from the
            // end supplies the last message, its time and its type.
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

            if (response.getSourceType() == SourceType.JsonBased) {
                chatLogManager.markAsRead(logs.get(logs.size() - 1).getId());
            }
        }

        PostSyncRunnable postTask = new PostSyncRunnable(
            manager, chatLogManager, batcher, response, logs, roomId, newChatRoom.getChatId());
        loader.execute(postTask);

        // Example: logs 40 to 45 leave lastSyncedId at 45, so requestSyncAt(45) runs.
        manager.requestSyncAt(manager.lastSyncedId.get());
        return true;
    }

    @Override
    public final void onResponse(ReadableObject response) {
        // This -1 differs from the 0 that onSuccess starts from, but the check still runs at log
        // ID 0.
        manager.lastSyncedId.set(-1);
        manager.requestSyncAt(0);
    }
}
