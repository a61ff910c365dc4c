/*
 * Appends older logs of one room from the repository into ChatLogCache's cached set, then sends
 * the loaded event. Queued by ChatLogCache.loadChatLogs.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;

import java.util.List;
import java.util.Set;

final class LoadChatLogsTask extends Task {
    final ChatLogCache owner;
    final long chatRoomId;
    final long from;

    LoadChatLogsTask(ChatLogCache owner, long chatRoomId, long from) {
        this.owner = owner;
        this.chatRoomId = chatRoomId;
        this.from = from;
    }

    @Override
    public final Boolean call() {
        return loadChatLogs();
    }

    private Boolean loadChatLogs() {
        try {
            // Lists the room's logs that come before the `from` value.
            List<ChatLog> chatLogList = ChatLogRepository.listBefore(this.chatRoomId, this.from);
            Logger.debug("=======> getChatLogs %s", this.chatRoomId);
            // Read after the query, so if the room was evicted meanwhile, the result is dropped
            // with an error log.
            Set<ChatLog> chatLogs = owner.chatLogsByRoom.get(this.chatRoomId);
            if (chatLogs != null) {
                Logger.debug("chatLogs size %s", chatLogs.size());
                for (ChatLog chatLog : chatLogList) {
                    // The cached set removes duplicates, so loading an overlapping range adds
                    // nothing twice.
                    chatLogs.add(chatLog);
                }
            } else {
                Logger.error("chatLogs is null !! %s", this.chatRoomId);
            }
            // The event is sent whether or not the room's set existed.
            NotificationCenter.getInstance().notifyObservers(ChatLogCache.loadedEvent, this.chatRoomId);
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }

        return true;
    }
}
