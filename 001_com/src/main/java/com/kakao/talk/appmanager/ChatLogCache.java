/*
 * Keeps an in-memory view of chat logs for chat rooms on top of ChatLogRepository: a set of logs
 * per room, the newest log and the newest non-feed log per room, the ids of deleted logs per room,
 * and a cache of room/log keys used to skip duplicates. getChatLogs creates a room's empty set and
 * queues LoadRoomChatLogsTask to fill it. addChatLogs and LoadChatLogsTask only add to rooms that
 * already have a set. removeChatLog records the id as deleted so the same log is not added back,
 * and queues DeleteChatLogTask. Changes are announced through NotificationCenter with the room id.
 */
package com.kakao.talk.appmanager;

import android.database.sqlite.SQLiteConstraintException;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.util.LruCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Keep
public final class ChatLogCache implements Action {
    public static final String updateEvent = Constants.NOTIFICATION_CHAT_LOGS_UPDATED;
    public static final String loadedEvent = Constants.NOTIFICATION_CHAT_LOGS_LOADED;
    /**
     * Log sets per room id, each a CopyOnWriteArraySet created by getChatLogs. A room with no
     * entry here is ignored by addChatLogs, removeChatLog and the load tasks, which only log an
     * error for it. The field is package-visible so those tasks can write into it directly.
     */
    LruCache<Long, Set<ChatLog>> chatLogsByRoom = new LruCache<Long, Set<ChatLog>>(1);
    /**
     * Ids of deleted logs per room, filled lazily from the repository by getDeletedChatLogIds and
     * extended by removeChatLog.
     */
    private LruCache<Long, Set<Long>> deletedChatLogIds = new LruCache<Long, Set<Long>>(1);
    /**
     * Stays null until loadChatRoomList has run.
     */
    private List<ChatLog> chatRoomList = null;
    /**
     * Log with the highest id per room. addChatLogs updates it, and LoadRoomChatLogsTask fills it
     * only when the room has no entry yet. removeChatLog drops the entry without finding a
     * replacement.
     */
    Map<Long, ChatLog> latestChatLogs = new HashMap<Long, ChatLog>();
    /**
     * Same as latestChatLogs, but logs of type Feed or TimeLine never enter it.
     */
    Map<Long, ChatLog> latestNonFeedChatLogs = new HashMap<Long, ChatLog>();
    /**
     * Keys built by createKey for logs already handled. Only the keys matter; the stored value is
     * always 0.
     */
    private LruCache<String, Integer> duplicateKeyCache = new LruCache<String, Integer>(50);

    @SingletonConstructor(dependencies = {})
    ChatLogCache() {
    }

    public final static ChatLogCache getInstance() {
        return ServiceLocator.getInstance(ChatLogCache.class);
    }

    /**
     * Inserts the batch in one repository call, which returns the logs it found to be duplicates.
     * Each duplicate only has its key remembered, and every other log goes through saveChatLog.
     */
    public static void syncChatLogs(List<ChatLog> chatLogList) {
        List<ChatLog> duplicatedChatLogList = ChatLogRepository.insertAll(chatLogList);
        ChatLogCache cache = ChatLogCache.getInstance();
        // The lock is held for the whole loop so that the key check and put inside saveChatLog
        // cannot interleave with another thread. The helpers lock the same object again, which
        // Java allows because monitors are reentrant.
        synchronized (cache.duplicateKeyCache) {
            for (ChatLog chatLog : chatLogList) {
                // List.contains compares with ChatLog.equals, so the repository's result does not
                // have to hold the very same instances.
                if (duplicatedChatLogList.contains(chatLog)) {
                    cache.rememberKey(chatLog);
                } else {
                    cache.saveChatLog(chatLog);
                }
            }
        }
    }

    private void rememberKey(ChatLog chatLog) {
        synchronized (duplicateKeyCache) {
            duplicateKeyCache.put(createKey(chatLog), 0);
        }
    }

    private static String createKey(ChatLog chatLog) {
        // For example, room id 5 and log id 77 give the key "5_77".
        return String.format("%s_%s", chatLog.getChatRoomId(), chatLog.getId());
    }


    /**
     * A log whose key is already cached is only logged as a warning. Otherwise onDestroy is called
     * on it and its key is recorded. A key is therefore processed once, until the LRU cache drops
     * it or evictRoom clears the cache.
     */
    private void saveChatLog(ChatLog chatLog) {
        synchronized (duplicateKeyCache) {
            String key = createKey(chatLog);
            if (duplicateKeyCache.containsKey(key)) {
                Logger.warn("skip duplate key %s", key);
            } else {
                chatLog.onDestroy();
                duplicateKeyCache.put(key, 0);
            }
        }
    }


    static void notifyChatLogUpdated(long chatRoomId) {
        NotificationCenter.getInstance().notifyObservers(updateEvent, chatRoomId);
    }

    public final ChatLog getLatestChatLog(long chatRoomId) {
        return latestChatLogs.get(chatRoomId);
    }

    @Override
    public final void run() {
        // Clears the room sets, both latest-log maps and the deleted-id sets. duplicateKeyCache
        // and chatRoomList are left as they are. Any exception thrown while clearing is caught, so
        // run never throws.
        try {
            if (chatLogsByRoom != null) {
                chatLogsByRoom.clear();
            }

            if (latestChatLogs != null) {
                latestChatLogs.clear();
            }

            if (latestNonFeedChatLogs != null) {
                latestNonFeedChatLogs.clear();
            }

            if (deletedChatLogIds != null) {
                deletedChatLogIds.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Queues LoadChatLogsTask, which appends the logs the repository lists before `from` to the
     * room's cached set.
     */
    public final void loadChatLogs(long chatRoomId, long from) {
        TaskQueue.getInstance().submitDbTask(new LoadChatLogsTask(this, chatRoomId, from));
    }

    public final void addChatLog(long chatRoomId, ChatLog chatLog) {
        Collection<ChatLog> chatLogs = new ArrayList<ChatLog>();
        chatLogs.add(chatLog);
        addChatLogs(chatRoomId, chatLogs);
    }

    /**
     * Does nothing to the caches unless getChatLogs has already created the room's set. The update
     * event is still sent in every case.
     */
    public final void addChatLogs(long chatRoomId, Collection<ChatLog> chatLogs) {
        Set<ChatLog> originalChatLogs = chatLogsByRoom.get(chatRoomId);
        if (originalChatLogs != null) {
            // An empty set means the room's load may not have run yet, so the deleted-id set is
            // fetched first and cached for the checks in the loop.
            if (originalChatLogs.isEmpty()) {
                getDeletedChatLogIds(chatRoomId);
            }

            for (ChatLog chatLog : chatLogs) {
                long chatLogId = chatLog.getId();

                // 이미 삭제된 Chatlog를 추가하려고 할 경우에 안 들어가게 처리해봅니다.
                Set<Long> deleteCacheIdSet = getDeletedChatLogIds(chatRoomId);
                // For example, if log 40 was removed earlier and later arrives again from a sync,
                // it is skipped here and the set stays unchanged.
                if (deleteCacheIdSet != null && deleteCacheIdSet.contains(chatLogId)) {
                    Logger.debug("ChatLog is already deleted. chatLog:%s", chatLog.getId());
                    continue;
                }

                originalChatLogs.add(chatLog);

                if (latestChatLogs != null) {
                    ChatLog latestChatLog = latestChatLogs.get(chatRoomId);
                    if (latestChatLog == null) {
                        latestChatLogs.put(chatRoomId, chatLog);
                    } else if (latestChatLog.getId() < chatLog.getId()) {
                        latestChatLogs.put(chatRoomId, chatLog);
                    }
                }

                // Feed and TimeLine logs still count for latestChatLogs above, but not for the
                // non-feed latest.
                if (latestNonFeedChatLogs != null && chatLog.getChatLogType() != MessageType.Feed && chatLog.getChatLogType() != MessageType.TimeLine) {
                    ChatLog chatLogFromMap = latestNonFeedChatLogs.get(chatRoomId);
                    if ((chatLogFromMap == null) || (chatLogFromMap.getId() < chatLog.getId())) {
                        latestNonFeedChatLogs.put(chatRoomId, chatLog);
                    }
                }
            }
        }
        notifyChatLogUpdated(chatRoomId);
    }

    /**
     * Works only when the room's set is cached. Otherwise the log is neither deleted in the
     * database nor recorded as deleted.
     */
    public final void removeChatLog(ChatLog chatLog) {
        long chatRoomId = chatLog.getChatRoomId();

        Set<ChatLog> chatLogs = chatLogsByRoom.get(chatRoomId);
        if (chatLogs != null) {
            ChatLog latestChatLog;
            chatLogs.remove(chatLog);

            if (latestChatLogs != null) {
                latestChatLog = latestChatLogs.get(chatRoomId);
                // The latest entry is removed, not recomputed. getLatestChatLog then returns null
                // for the room until another add or load fills it.
                if (latestChatLog != null && latestChatLog.equals(chatLog)) {
                    latestChatLogs.remove(chatRoomId);
                }
            }

            if (latestNonFeedChatLogs != null) {
                latestChatLog = latestNonFeedChatLogs.get(chatRoomId);
                if (latestChatLog != null && latestChatLog.equals(chatLog)) {
                    latestNonFeedChatLogs.remove(chatRoomId);
                }
            }

            // The database delete and the room's last-message update run later on the DB queue, in
            // DeleteChatLogTask.
            TaskQueue.getInstance().submitDbTask(new DeleteChatLogTask(this, chatLog, chatRoomId));

            long chatLogId = chatLog.getId();
            // The id is recorded so that addChatLogs skips this log if it is added again.
            getDeletedChatLogIds(chatRoomId).add(chatLogId);
            Logger.debug("remove chatLog. logId:%s, message:%s", chatLog.getId(), chatLog.getRawMessage());
        }
    }

    public final ChatLog getLatestNonFeedChatLog(long chatRoomId) {
        return latestNonFeedChatLogs.get(chatRoomId);
    }

    /**
     * Returns the room's cached set, or creates an empty one, caches it and queues
     * LoadRoomChatLogsTask. The caller then receives that empty set at once and sees it fill in
     * when the update event arrives. openLinkId is passed to the task as its limit.
     */
    public final Set<ChatLog> getChatLogs(long chatRoomId, long openLinkId) {
        Set<ChatLog> chatLogs;
        // Locking `this` around the whole method means two first calls for the same room cannot
        // both submit a load task.
        synchronized (this) {
            synchronized (chatLogsByRoom) {
                chatLogs = chatLogsByRoom.get(chatRoomId);
                if (chatLogs != null) {
                    return chatLogs;
                }
                chatLogs = new CopyOnWriteArraySet<ChatLog>();
                chatLogsByRoom.put(chatRoomId, chatLogs);
            }
            TaskQueue.getInstance().submitDbTask(new LoadRoomChatLogsTask(this, chatRoomId, openLinkId));
        }
        return chatLogs;
    }

    /**
     * Returns false when the insert violates a database constraint. In that case the key is
     * remembered so that saveChatLog later skips the log. Other exceptions are not caught here.
     */
    public final boolean insertChatLog(ChatLog chatLog) {
        try {
            ChatLogRepository.insertEntity(chatLog);
            saveChatLog(chatLog);
            return true;
        } catch (SQLiteConstraintException e) {
            Logger.warn(e);
            rememberKey(chatLog);
            return false;
        }
    }

    /**
     * Loads and caches the room's deleted ids from the repository the first time they are needed.
     * The error log marks that cache miss. Later calls return the same CopyOnWriteArraySet, which
     * removeChatLog adds to.
     */
    public final Set<Long> getDeletedChatLogIds(long chatRoomId) {
        Set<Long> deleteCacheIdSet;
        synchronized (this) {
            synchronized (deletedChatLogIds) {
                deleteCacheIdSet = deletedChatLogIds.get(chatRoomId);
                if (deleteCacheIdSet == null) {
                    Logger.error("allDeletedChatLogIds is null !! %s", chatRoomId);
                    deleteCacheIdSet = new CopyOnWriteArraySet<Long>(ChatLogRepository.listDeletedIds(chatRoomId));
                    deletedChatLogIds.put(chatRoomId, deleteCacheIdSet);
                }
            }
        }
        return deleteCacheIdSet;
    }

    public final void clearAll() {
        // Rows are deleted before the in-memory maps are cleared.
        ChatLogRepository.deleteAllRows();
        run();
    }

    public final List<ChatLog> getChatRoomList() {
        return chatRoomList;
    }

    public final void removeRoom(long chatId) {
        synchronized (this) {
            evictRoom(chatId);
        }
    }

    /**
     * Drops every cache entry for one room. The duplicate-key cache is cleared in full, since its
     * keys are not indexed by room.
     */
    public final void evictRoom(long chatId) {
        synchronized (this) {
            chatLogsByRoom.remove(chatId);
            if (latestChatLogs != null) {
                latestChatLogs.remove(chatId);
            }
            if (latestNonFeedChatLogs != null) {
                latestNonFeedChatLogs.remove(chatId);
            }
            if (deletedChatLogIds != null) {
                deletedChatLogIds.remove(chatId);
            }
            if (duplicateKeyCache != null) {
                duplicateKeyCache.clear();
            }
        }
    }

    public final void loadChatRoomList(long accountId) {
        chatRoomList = ChatLogRepository.listMedia(accountId);
    }

}
