package com.kakao.talk.messenger;

import android.database.Cursor;

import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.chatlog.ChatLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored chat logs seen per room: the newest log id and its time, read from the chat_logs
 * table and kept until logs of the room are added or deleted.
 */
public final class ChatLogStore {
    private static final ChatLogStore instance = new ChatLogStore();

    private final Map<Long, long[]> newestByChat = new ConcurrentHashMap<Long, long[]>();

    private ChatLogStore() {
    }

    public static ChatLogStore getInstance() {
        return instance;
    }

    /**
     * Stores a received log. Returns false, storing nothing, when the room already holds it or a
     * newer one.
     */
    public final boolean save(ChatLog chatLog) {
        long chatId = chatLog.getChatRoomId();
        if (chatLog.getLogId() <= getLastLogId(chatId)) {
            return false;
        }
        ChatLog.insertOnce(chatId, chatLog);
        return true;
    }

    /**
     * The id of the newest stored log of the room, 0 when it has none.
     */
    public final long getLastLogId(long chatId) {
        return newest(chatId)[0];
    }

    /**
     * The log up to which the room counts as read here: its newest stored log.
     */
    public final long getLastReadId(long chatId) {
        return getLastLogId(chatId);
    }

    /**
     * The time (seconds) of the newest stored log of the room, 0 when it has none.
     */
    public final int getMode(long chatId) {
        return (int) newest(chatId)[1];
    }

    public final void onChatLogsAdded(long chatId) {
        newestByChat.remove(chatId);
    }

    public final void onChatLogsDeleted(long chatId) {
        newestByChat.remove(chatId);
    }

    private long[] newest(long chatId) {
        long[] newest = newestByChat.get(chatId);
        if (newest != null) {
            return newest;
        }
        newest = new long[2];
        Cursor cursor = TalkDatabase.getInstance().getDatabase().query("chat_logs", new String[]{"id", "created_at"},
            "chat_id = ?", new String[]{String.valueOf(chatId)}, null, null, "id DESC", "1");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    newest[0] = cursor.getLong(0);
                    newest[1] = cursor.getLong(1);
                }
            } finally {
                cursor.close();
            }
        }
        newestByChat.put(chatId, newest);
        return newest;
    }
}
