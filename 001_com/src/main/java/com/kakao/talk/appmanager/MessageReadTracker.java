/*
 * Tracks per-chat read positions and recently seen message keys for the current account. On
 * construction it takes from stored chat logs the last id the account sent and the last id others
 * sent in each chat, and keeps both plus their maximum in a ReadState. It also seeds a 200-entry
 * LRU cache of recent room/log keys. isNewMessage uses that cache to reject repeats, getReadMark
 * and getMaxId read the states, and refreshReadState reloads one room; run empties both maps.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.util.LruCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public final class MessageReadTracker implements Action {
    public static final String DUPLICATE_KEY = Constants.DUPLICATE_KEY;
    /**
     * One ReadState per chat id; a chat with no entry reports 0 from getReadMark and getMaxId.
     */
    private Map<Long, ReadState> readStates;
    /**
     * Maps keys from ChatLog.createKey to a millisecond time; with capacity 200 the least recently
     * used keys are evicted first.
     */
    private LruCache<String, Long> recentMessageKeys;

    @SingletonConstructor(dependencies = {})
    MessageReadTracker() {
        readStates = new HashMap<Long, ReadState>();
        recentMessageKeys = new LruCache<String, Long>(200);
        loadReadStates();
        loadDuplicateCache();
    }

    private void putReadState(long threadId, long readId, long seenId) {
        readStates.put(threadId, new ReadState(readId, seenId));
    }

    public static final MessageReadTracker getInstance() {
        return ServiceLocator.getInstance(MessageReadTracker.class);
    }

    /**
     * Only raises maxId, never lowers it, and ignores chats that have no state yet.
     */
    private void updateMaxId(long key, long value) {
        ReadState readState = readStates.get(key);
        if (readState == null) {
            return;
        }
        if (value >= readState.maxId) {
            readState.maxId = value;
        }
    }

    private void loadDuplicateCache() {
        try {
            List<ChatLog> chatLogList = ChatLogRepository.getRecent();
            for (ChatLog entity : chatLogList) {
                String key = ChatLog.createKey(entity.getChatRoomId(), entity.getId());
                // createdAt is multiplied by 1000 to match the currentTimeMillis values that
                // isNewMessage stores, e.g. 12 becomes 12000.
                long createdAt = entity.getCreatedAt() * 1000L;
                recentMessageKeys.put(key, createdAt);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Seen ids load first and read ids second; a chat in both sets ends with both fields filled,
     * and maxId is the larger, e.g. seen 40 and read 55 give maxId 55.
     */
    private void loadReadStates() {
        long accountId = AppSettings.getInstance().getAccountId();
        Map<Long, Long> localSeenIds = ChatLogRepository.getLastIdsByUserIds(accountId);
        // When the seen-id query returns null, the read ids are not loaded either.
        if (localSeenIds != null) {
            for (long threadId : localSeenIds.keySet()) {
                long seenId = localSeenIds.get(threadId);
                ReadState readState = readStates.get(threadId);
                if (readState == null) {
                    putReadState(threadId, 0L, seenId);
                } else {
                    readState.lastSeenId = seenId;
                }
                updateMaxId(threadId, localSeenIds.get(threadId));
            }

            Map<Long, Long> localLastReadIds = ChatLogRepository.getLastIdsExcludingUserId(accountId);
            if (localLastReadIds != null) {
                for (long threadId : localLastReadIds.keySet()) {
                    long readId = localLastReadIds.get(threadId);
                    ReadState readState = readStates.get(threadId);
                    if (readState == null) {
                        putReadState(threadId, readId, 0);
                    } else {
                        readState.lastReadId = readId;
                    }
                    updateMaxId(threadId, localLastReadIds.get(threadId));
                }
            }
        }
    }

    @Override
    public final void run() {
        try {
            if (readStates != null) {
                readStates.clear();
            }
            if (recentMessageKeys != null) {
                recentMessageKeys.clear();
            }
        } catch (Exception ignored) {
        }
    }

    public final void removeRoom(long chatId) {
        readStates.remove(chatId);
    }

    /**
     * A first sighting records the key with the current time and returns true; a repeat still in
     * the cache returns false and logs how long ago the key was first seen. A key evicted by 200
     * newer ones counts as new again.
     */
    public final boolean isNewMessage(long roomId, long logId) {
        long now = System.currentTimeMillis();
        String key = ChatLog.createKey(roomId, logId);
        if (recentMessageKeys.containsKey(key)) {
            long before = recentMessageKeys.get(key);
            Logger.info("duplicate message %s ms, uniqueKey %s", now - before, key);
            return false;
        }

        recentMessageKeys.put(key, now);
        return true;
    }

    public final long getReadMark(long roomId) {
        ReadState readMarks = readStates.get(roomId);
        // Returns the larger of the two marks, e.g. read 55 and seen 40 give 55.
        return readMarks == null ? 0 : Math.max(readMarks.lastReadId, readMarks.lastSeenId);
    }

    public final long getMaxId(long roomId) {
        ReadState readMarks = readStates.get(roomId);
        return readMarks == null ? 0 : readMarks.maxId;
    }

    /**
     * The room's state is replaced only when both queries return an id other than -1; otherwise
     * the old state stays.
     */
    public final void refreshReadState(long roomId) {
        long accountId = AppSettings.getInstance().getAccountId();
        long lastSeenId = ChatLogRepository.lastIdFromUser(roomId, accountId);
        if (lastSeenId != -1) {
            long lastReadId = ChatLogRepository.lastIdNotFromUser(roomId, accountId);
            if (lastReadId != -1) {
                long maxId = Math.max(lastSeenId, lastReadId);
                ReadState readState = new ReadState(lastReadId, lastSeenId);
                readState.maxId = maxId;
                readStates.put(roomId, readState);
            }
        }
    }
}
