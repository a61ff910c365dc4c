/*
 * Keeps chat logs as a Collection sorted by log id, through a TreeMap keyed on id and message
 * type, and adds marker entries as logs arrive. Each day bucket gets one time-line entry, held at
 * that bucket's lowest id, and the last-read id gets one last-read entry. timeLineIndex records
 * which id holds each bucket's time-line entry so that a lower id arriving later can move it, and
 * newestKey and oldestKey track the id range seen. Iteration, size and toArray include the
 * markers.
 */
package com.kakao.talk.model;

import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class SortedChatLogs implements Collection {
    private static Comparator<ChatLogSortKey> ordering = new ChatLogComparator();
    private TreeMap<ChatLogSortKey, ChatLog> chatLogs;
    /**
     * A value of 0, as the no-argument constructor leaves it, places no last-read marker because
     * insertion requires it to be positive.
     */
    private long lastReadKey;
    /**
     * Both keys are -1 while nothing has been inserted, and clear puts them back to -1.
     */
    private long newestKey;
    private long oldestKey;
    /**
     * Day-bucket start in milliseconds mapped to the id of that bucket's time-line entry.
     */
    private Map<Long, Long> timeLineIndex;

    public SortedChatLogs() {
        this.chatLogs = new TreeMap(ordering);
        this.newestKey = -1;
        this.oldestKey = -1;
        this.timeLineIndex = new HashMap();
    }

    public SortedChatLogs(Collection<ChatLog> collection, long lastReadLogId) {
        this.chatLogs = new TreeMap(ordering);
        this.newestKey = -1;
        this.oldestKey = -1;
        this.timeLineIndex = new HashMap();
        // Set before addAll so the marker is placed during the initial fill.
        this.lastReadKey = lastReadLogId;
        addAll(collection);
    }

    /**
     * Returns true only when an entry with the same id and type already existed and was replaced;
     * null input and new entries return false.
     */
    private boolean insertChatLog(ChatLog chatLog) {
        synchronized (this) {
            long chatLogId;
            if (chatLog == null) {
                return false;
            }
            chatLogId = chatLog.getId();
            if (this.chatLogs.isEmpty()) {
                this.oldestKey = chatLogId;
            }
            ChatLogSortKey chatLogSortKey = new ChatLogSortKey(chatLogId, chatLog.getChatLogType());
            // A replacement swaps the stored value and skips the marker, time-line and id-range
            // updates.
            if (this.chatLogs.containsKey(chatLogSortKey)) {
                this.chatLogs.put(chatLogSortKey, chatLog);
                return true;
            }
            // Marks the last read position with an extra entry
            if (this.lastReadKey > 0 && chatLogId == this.lastReadKey) {
                ChatLog readChatLog = new ChatLog();
                readChatLog.setId(chatLogId);
                readChatLog.setCreatedAt(chatLog.getCreatedAt());
                readChatLog.setType(MessageType.LastRead.getValue());
                this.chatLogs.put(new ChatLogSortKey(chatLogId, MessageType.LastRead), readChatLog);
            }
            // The bucket key is the start of the log's creation day (DateTimeUtils.getStartOfDay).
            long time = DateTimeUtils.getStartOfDay(chatLog.getCreatedAt()).getTimeInMillis();
            // Example: inserting ids 10, 5 and 20 moves oldest from 10 to 5 and newest from 10 to
            // 20. The else means a new newest never updates oldest.
            if (this.newestKey < chatLogId) {
                this.newestKey = chatLogId;
            } else if (this.oldestKey > chatLogId) {
                this.oldestKey = chatLogId;
            }
            // Keeps one time-line entry per time bucket, placed at the bucket's lowest id
            Long timeLineId = (Long) this.timeLineIndex.get(Long.valueOf(time));
            if (timeLineId == null) {
                timeLineId = Long.valueOf(0);
            }
            // An absent bucket reads as 0, which never triggers removal. Example: a bucket whose
            // time-line entry is at id 50 receives id 30, so that entry and its index are dropped
            // and rebuilt at 30; a later id 70 leaves it at 30.
            if (timeLineId.longValue() > 0 && timeLineId.longValue() > chatLogId) {
                this.chatLogs.remove(new ChatLogSortKey(timeLineId.longValue(), MessageType.TimeLine));
                this.timeLineIndex.remove(Long.valueOf(time));
            }
            if (!this.timeLineIndex.containsKey(Long.valueOf(time))) {
                ChatLog timeLine = new ChatLog();
                timeLine.setId(chatLogId);
                timeLine.setCreatedAt(chatLog.getCreatedAt());
                timeLine.setType(MessageType.TimeLine.getValue());
                this.chatLogs.put(new ChatLogSortKey(chatLogId, MessageType.TimeLine), timeLine);
                this.timeLineIndex.put(Long.valueOf(time), Long.valueOf(chatLogId));
            }
            this.chatLogs.put(chatLogSortKey, chatLog);
            return false;
        }
    }

    public final long getOldestKey() {
        return this.oldestKey;
    }

    public final boolean add(Object e) {
        return insertChatLog((ChatLog) e);
    }

    /**
     * True if any element replaced an existing entry; every element is inserted regardless of
     * earlier results.
     */
    public final boolean addAll(Collection collection) {
        boolean flag = false;
        for (ChatLog chatLog : (Collection<ChatLog>) collection) {
            boolean z;
            if (insertChatLog(chatLog)) {
                z = true;
            } else {
                z = flag;
            }
            flag = z;
        }
        return flag;
    }

    public final long getNewestKey() {
        return this.newestKey;
    }

    /**
     * lastReadKey is kept, so a later insert of that id adds the last-read marker again.
     */
    public final void clear() {
        this.chatLogs.clear();
        this.timeLineIndex.clear();
        this.newestKey = -1;
        this.oldestKey = -1;
    }

    /**
     * Linear scan over all stored values, markers included.
     */
    public final boolean contains(Object object) {
        return this.chatLogs.containsValue(object);
    }

    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    public final boolean isEmpty() {
        return this.chatLogs.isEmpty();
    }

    public final Iterator<ChatLog> iterator() {
        return this.chatLogs.values().iterator();
    }

    /**
     * Removes only the entry keyed by the log's own id and getChatLogType. Its bucket's time-line
     * marker, the last-read marker, timeLineIndex and the id range stay as they were.
     */
    public final boolean remove(Object object) {
        if (!(object instanceof ChatLog)) {
            return false;
        }
        ChatLog chatLog = (ChatLog) object;
        if (!this.chatLogs.containsValue(chatLog)) {
            return false;
        }
        this.chatLogs.remove(new ChatLogSortKey(chatLog.getId(), chatLog.getChatLogType()));
        return true;
    }

    public final boolean removeAll(Collection collection) {
        boolean flag = false;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (remove(it.next())) {
                flag = true;
            }
        }
        return flag;
    }

    public final boolean retainAll(Collection collection) {
        boolean flag = false;
        // Iterates a copy of the values so that removing entries does not disturb iteration; every
        // value not in the collection, markers included, is passed to remove.
        Iterator it = new ArrayList(this.chatLogs.values()).iterator();
        while (it.hasNext()) {
            ChatLog chatLog = (ChatLog) it.next();
            boolean z;
            if (collection.contains(chatLog) || !remove(chatLog)) {
                z = flag;
            } else {
                z = true;
            }
            flag = z;
        }
        return flag;
    }

    public final int size() {
        return this.chatLogs.size();
    }

    public final Object[] toArray() {
        return this.chatLogs.values().toArray();
    }

    public final Object[] toArray(Object[] a) {
        return this.chatLogs.values().toArray(a);
    }
}
