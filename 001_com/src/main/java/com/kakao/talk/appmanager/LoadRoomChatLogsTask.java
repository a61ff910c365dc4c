/*
 * Fills a room's cache in ChatLogCache on the DB queue after getChatLogs creates its empty set. It
 * seeds the latest and latest non-feed logs if missing, preloads the deleted ids, adds the listed
 * logs to the set and sends the update event.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;

import java.util.List;
import java.util.Set;

final class LoadRoomChatLogsTask extends Task {
    final ChatLogCache owner;
    final long roomId;
    final long limit;

    LoadRoomChatLogsTask(ChatLogCache owner, long roomId, long limit) {
        this.owner = owner;
        this.roomId = roomId;
        this.limit = limit;
    }

    @Override
    public final Boolean call() {
        return loadChatLogs();
    }

    private Boolean loadChatLogs() {
        try {
            // Only fills a missing entry, so a newer log placed by addChatLogs meanwhile is kept.
            // A null result is stored too, and then counts as present because containsKey is true.
            if (!owner.latestChatLogs.containsKey(roomId)) {
                owner.latestChatLogs.put(roomId, ChatLogRepository.findLatest(roomId));
            }
            if (!owner.latestNonFeedChatLogs.containsKey(roomId)) {
                owner.latestNonFeedChatLogs.put(roomId, ChatLogRepository.findLatestNonFeed(roomId));
            }

            // Loaded here so that later addChatLogs calls find the deleted ids already cached.
            owner.getDeletedChatLogIds(roomId);

            // The value passed to getChatLogs as openLinkId arrives here as limit and goes to
            // listFromId.
            List<ChatLog> chatLogList = ChatLogRepository.listFromId(roomId, limit);
            Logger.debug("getChatLogs %s", roomId);
            // If the room was evicted while the query ran, the logs are dropped and only an error
            // is logged.
            Set<ChatLog> chatLogs = owner.chatLogsByRoom.get(roomId);
            if (chatLogs != null) {
                Logger.debug("chatLogs size %s", chatLogs.size());
                for (ChatLog chatLog : chatLogList) {
                    chatLogs.add(chatLog);
                }
            } else {
                Logger.error("chatLogs is null !! %s", roomId);
            }
            // The update event is sent even when the set was missing.
            ChatLogCache.notifyChatLogUpdated(roomId);
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }

        return true;
    }
}
