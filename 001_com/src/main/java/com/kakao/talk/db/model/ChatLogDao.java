/*
 * Declares the chat-log queries beyond the generic Dao<ChatLog> operations: deletes, counts,
 * single-log lookups, id maxima and lists scoped by a chat id, plus per-user maps of last ids and
 * a bulk insert that returns a list. ChatLogRepository reaches these through one shared
 * ChatLogSqlDao instance.
 */
package com.kakao.talk.db.model;

import java.util.List;
import java.util.Map;

public interface ChatLogDao extends Dao<ChatLog> {
    void deleteByChat(long chatId);

    int countByChat(long chatId);

    long lastIdFromUser(long chatId, long userId);

    long lastIdNotFromUser(long chatId, long userId);

    ChatLog findByChatAndId(long chatId, long logId);

    ChatLog findFirstByChat(long chatId);

    ChatLog findFirstNonFeedByChat(long chatId);

    ChatLog findLatestNonFeed(long chatId);

    Map<String, Object> getMaxIdAndCount(long chatId, long userId);

    List<ChatLog> loadRecent();

    List<ChatLog> insertAll(List<ChatLog> list);

    List<ChatLog> listAfterId(long chatId, long logId);

    List<ChatLog> listBefore(long chatId, long logId);

    List<Long> listDeletedIds(long chatId);

    List<ChatLog> listFromId(long chatId, long logId);

    List<ChatLog> listMedia(long chatId);

    void markDeleted(ChatLog chatLog);

    Map<Long, Long> getLastIdsByUser(long userId);

    Map<Long, Long> getLastIdsExcludingUser(long userId);
}
