/*
 * Wraps the cached chat room with the given id for a series of edits. The room is looked up once
 * in the constructor, and each setter changes that object. close then writes the room back to the
 * cache and has it saved. When the cache has no such room, every call does nothing and updateLog
 * returns false.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.db.model.cache.ChatRoom;

public final class ChatRoomSession {
    private final ChatLogRepository session = new ChatLogRepository();
    private final ChatRoom room;

    public ChatRoomSession(long roomId) {
        this.room = ChatRoomCache.getInstance().getRoom(roomId);
    }

    /**
     * The room is written back to the cache before its save is queued in the session and the
     * session's pending tasks are run.
     */
    public final void close() {
        if (this.room != null) {
            ChatRoomCache.getInstance().saveRoom(this.room);
            this.session.queueSave(this.room);
            this.session.runTasks(null);
        }
    }

    /**
     * Despite the method name, only the room's unread count changes.
     */
    public final void setStatus(int unreadCount) {
        if (this.room != null) {
            this.room.setUnreadCount(unreadCount);
        }
    }

    /**
     * Stores the id as the room's last read log id.
     */
    public final void setTimestamp(long logId) {
        if (this.room != null) {
            this.room.setLastReadLogId(logId);
        }
    }

    public final void setText(String message) {
        if (this.room != null) {
            this.room.setLastMessage(message);
        }
    }

    /**
     * Returns whatever the room's updateWatermark reports, or false when there is no room.
     */
    public final boolean updateLog(long logId, long updatedAt) {
        if (this.room != null) {
            return this.room.updateWatermark(logId, updatedAt);
        }
        return false;
    }

    /**
     * Stores the given int as the room's last-updated time.
     */
    public final void setMode(int updatedAt) {
        if (this.room != null) {
            this.room.setLastUpdatedAt(updatedAt);
        }
    }

    /**
     * Nothing is removed; the id is only recorded as the room's last update seen id.
     */
    public final void removeMessage(long logId) {
        if (this.room != null) {
            this.room.setLastUpdateSeenId(logId);
        }
    }
}
