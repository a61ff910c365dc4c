package com.kakao.talk.messenger;

import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.chatlog.ChatLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat logs of the rooms in memory, by chat id. A room's list is read from the database on
 * first use; new logs are added as they arrive and older ones as they are fetched.
 */
public final class ChatLogCache {
    /**
     * Notified with the chat id whenever the logs of a room change.
     */
    public static final String updateEvent = "chatLogsUpdated";

    private static final ChatLogCache instance = new ChatLogCache();

    final Map<Long, List<ChatLog>> logsByRoom = new ConcurrentHashMap<Long, List<ChatLog>>();

    private ChatLogCache() {
    }

    public static ChatLogCache getInstance() {
        return instance;
    }

    public static void notifyChanged(long chatId) {
        EventHub.getInstance().notifyWith(updateEvent, Long.valueOf(chatId));
    }

    /**
     * The room's logs oldest first, read from the database when the room is not cached yet.
     */
    public final List<ChatLog> getLogs(long chatId) {
        List<ChatLog> logs = logsByRoom.get(chatId);
        if (logs == null) {
            List<ChatLog> stored = new ArrayList<ChatLog>(ChatLog.getRecentLogs(chatId));
            Collections.sort(stored);
            logs = new CopyOnWriteArrayList<ChatLog>(stored);
            logsByRoom.put(chatId, logs);
        }
        return logs;
    }

    public final ChatLog getLastLog(long chatId) {
        List<ChatLog> logs = getLogs(chatId);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }

    /**
     * Adds received logs to a cached room; a room not cached reads them from the database later.
     */
    public final void addLogs(long chatId, List<ChatLog> chatLogs) {
        List<ChatLog> logs = logsByRoom.get(chatId);
        if (logs != null) {
            for (ChatLog chatLog : chatLogs) {
                if (!logs.contains(chatLog)) {
                    logs.add(chatLog);
                }
            }
        }
        notifyChanged(chatId);
    }

    public final void addLog(long chatId, ChatLog chatLog) {
        List<ChatLog> logs = new ArrayList<ChatLog>(1);
        logs.add(chatLog);
        addLogs(chatId, logs);
    }

    /**
     * Reads the logs older than fromLogId from the database in the background and appends them.
     */
    public final void fetchLogsRange(long chatId, long fromLogId) {
        TaskQueue.getInstance().postDb(new ChatLogRangeLoadTask(this, chatId, fromLogId));
    }

    /**
     * Forgets the room's logs, for example when its screen closes.
     */
    public final void evictRoom(long chatId) {
        logsByRoom.remove(chatId);
    }

    /**
     * Forgets the room's logs and tells the listeners, for a room whose logs are deleted.
     */
    public final void removeRoom(long chatId) {
        logsByRoom.remove(chatId);
        notifyChanged(chatId);
    }
}
