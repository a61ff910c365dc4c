package com.kakao.talk.db.model;

import java.util.List;
import java.util.Map;

/**
 * Static facade over one ChatLogSqlDao, created when the class is first loaded and shared by
 * every caller. All calls pass straight through to it.
 */
public final class ChatLogRepository {
    private static ChatLogDao dao = new ChatLogSqlDao();

    public static void deleteAllRows() {
        dao.deleteAllRows();
    }

    /**
     * chatId is unboxed, so a null argument throws NullPointerException before the dao is reached.
     */
    public static void deleteByChat(Long chatId) {
        dao.deleteByChat(chatId.longValue());
    }

    public static ChatLog findLatestNonFeed(long roomId) {
        return dao.findLatestNonFeed(roomId);
    }

    public static ChatLog findFirstNonFeedByChat(long roomId) {
        return dao.findFirstNonFeedByChat(roomId);
    }

    public static ChatLog findFirstByChat(long roomId) {
        return dao.findFirstByChat(roomId);
    }

    public static ChatLog findByChatAndId(long roomId, long logId) {
        return dao.findByChatAndId(roomId, logId);
    }

    public static int countByChat(long roomId) {
        return dao.countByChat(roomId);
    }

    public static Map<Long, Long> getLastIdsByUserIds(long userId) {
        return dao.getLastIdsByUser(userId);
    }

    public static List<ChatLog> getRecent() {
        return dao.loadRecent();
    }

    public static long lastIdFromUser(long roomId, long userId) {
        return dao.lastIdFromUser(roomId, userId);
    }

    public static long lastIdNotFromUser(long roomId, long excludedUserId) {
        return dao.lastIdNotFromUser(roomId, excludedUserId);
    }

    /**
     * Keys of the returned map are chosen by the dao implementation.
     */
    public static Map<String, Object> getMaxIdAndCount(long roomId, long excludedUserId) {
        return dao.getMaxIdAndCount(roomId, excludedUserId);
    }

    public static Map<Long, Long> getLastIdsExcludingUserId(long userId) {
        return dao.getLastIdsExcludingUser(userId);
    }

    public static List<Long> listDeletedIds(long chatId) {
        return dao.listDeletedIds(chatId);
    }

    public static void insertEntity(ChatLog entity) {
        dao.insertEntity(entity);
    }

    public static List<ChatLog> listMedia(long chatId) {
        return dao.listMedia(chatId);
    }

    public static void markDeleted(ChatLog entity) {
        dao.markDeleted(entity);
    }

    public static List<ChatLog> insertAll(List<ChatLog> list) {
        return dao.insertAll(list);
    }

    public static List<ChatLog> listFromId(long roomId, long logId) {
        return dao.listFromId(roomId, logId);
    }

    public static List<ChatLog> listAfterId(long roomId, long logId) {
        return dao.listAfterId(roomId, logId);
    }

    public static List<ChatLog> listBefore(long roomId, long logId) {
        return dao.listBefore(roomId, logId);
    }

    /**
     * The newest log of the room, of any type, or null when it has none.
     */
    public static ChatLog findLatest(long roomId) {
        List<ChatLog> latest = dao.listBefore(roomId, 0);
        return latest.isEmpty() ? null : latest.get(latest.size() - 1);
    }

    public static void updateEntity(ChatLog entity) {
        dao.updateEntity(entity);
    }

    /**
     * Writes a media log after the viewer opened it, with the download state (notified flag and
     * size) the viewer recorded on it. A null log is ignored.
     */
    public static void markAsRead(ChatLog entity) {
        if (entity != null) {
            dao.updateEntity(entity);
        }
    }

    public static void update(ChatLog entity) {
        dao.updateEntity(entity);
    }

    /**
     * Inserts the log, or updates it when its row exists.
     */
    public static void save(ChatLog entity) {
        dao.upsertEntity(entity);
    }

    public static void deleteByChatId(long chatId) {
        dao.deleteByChat(chatId);
    }

    public static int countChatLogs(long roomId) {
        return dao.countByChat(roomId);
    }

    public static List<ChatLog> getChatLogsAfter(long roomId, long logId) {
        return dao.listAfterId(roomId, logId);
    }

    /**
     * The newest id and the count of the logs after sinceLogId, as getMaxIdAndCount gives them.
     */
    public static Map<String, Object> getSyncInfo(long roomId, Long sinceLogId) {
        return dao.getMaxIdAndCount(roomId, sinceLogId.longValue());
    }
}
