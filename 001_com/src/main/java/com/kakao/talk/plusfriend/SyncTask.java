/*
 * Applies one sync state reply on the DB queue. The reply's logs are parsed and their watermarks
 * are flushed after the parser runs. The room's seen ID, last message and last log ID are then
 * updated from the newest log. Committing through ChatLogManager.syncMessages runs
 * SyncCompleteRunnable, which requests the next step, so the chain continues until a step returns
 * false or commit() returns false.
 */
package com.kakao.talk.plusfriend;

import java.util.List;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.loco.WatermarkBatcher;

/**
 * 채팅 로그를 동기화하는 백그라운드 작업 태스크.
 */
final class SyncTask extends HeavyTask {
    final SyncResultHandler handler;
    private final ReadableObject request;

    SyncTask(SyncResultHandler handler, ReadableObject request) {
        this.handler = handler;
        this.request = request;
    }

    private Boolean fetchSyncData() {
        ChatLog messagesToSync = null;
        ChatReplyParser roomLoader = new ChatReplyParser(request, (byte)0);
        Boolean flag;
        List<ChatLog> chatLogs;

        // A missing flag or a parse failure ends this step with false, so no follow-up sync is
        // requested.
        try {
            flag = request.getBoolean(Constants.KEY_FLAG);
            chatLogs = roomLoader.loadChatLogs(handler.stateTask.manager.chatRoom.getChatId());
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }

        if (chatLogs == null || chatLogs.size() <= 0) {
            try {
                // With no logs in the reply, the stored log at the requested maxLogId takes their
                // place; if that log is not stored, the step ends.
                messagesToSync = ChatLogRepository.findByChatAndId(
                    handler.stateTask.manager.chatRoom.getChatId(), handler.syncResult.maxLogId);
            } catch (Exception e) {
                Logger.error(e);
                messagesToSync = null;
            }
            if (messagesToSync == null) {
                return false;
            }
        } else {
            WatermarkBatcher watermarkBatcher = new WatermarkBatcher(false);
            for (ChatLog log : chatLogs) {
                // The list's final log is kept as the newest one.
                messagesToSync = log;
                watermarkBatcher.addWatermark(handler.stateTask.manager.chatRoom, log.getUserId(), log.getId());
            }
            roomLoader.execute(new SyncFlushRunnable(this, watermarkBatcher));
        }

        ChatLogManager logManager = new ChatLogManager(handler.stateTask.manager.chatRoom.getChatId());
        if (messagesToSync != null) {
            // Example: for a request with cur 100 and max 120 and reply logs 101 to 110, flag true
            // sets the seen ID to 110, while flag false keeps it at 100.
            if (flag) {
                logManager.setLastUpdateSeenId(messagesToSync.getId());
            } else {
                logManager.setLastUpdateSeenId(handler.syncResult.curLogId);
            }
        }

        // Only a log newer than the room's last log moves the last log ID; a Feed log moves it
        // without replacing the last message.
        if (handler.stateTask.manager.chatRoom.getLastLogId() < messagesToSync.getId()) {
            AppSettings.getInstance().setLastLaunchTime(messagesToSync.getId());
            if (messagesToSync.getChatLogType() != MessageType.Feed) {
                logManager.setLastMessage(messagesToSync.getMessage());
                logManager.setLastLogCreatedAt(messagesToSync.getCreatedAt());
                logManager.setLastChatLogType(messagesToSync.getChatLogType());
            }
            logManager.setLastLogIdIfNewer(messagesToSync.getId());
        }

        // syncMessages runs this callback only when commit() returns true, and the reply's flag
        // becomes the next request's force.
        logManager.syncMessages(new SyncCompleteRunnable(this, messagesToSync, flag));

        return true;
    }

    @Override
    public final Object call() {
        return fetchSyncData();
    }
}
