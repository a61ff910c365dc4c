package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatMeta;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomEditor;
import com.kakao.talk.db.model.cache.Notice;
import com.kakao.talk.db.model.cache.ProfileField;

import java.util.ArrayList;
import java.util.List;

/**
 * High-level wrapper for chat room message operations.
 * Delegates to {@link ChatRoomEditor} for persistence and {@link ChatReplyParser} for syncing.
 */
public final class ChatLogManager {
    /**
     * chatRoom is null when the room isn't loaded. Every method below then does nothing and
     * returns an empty or false result.
     */
    private final ChatRoom chatRoom;
    private final ChatRoomEditor messageStore;
    private final ChatReplyParser syncHelper = new ChatReplyParser();

    /**
     * @param roomId the chat room's unique identifier
     */
    public ChatLogManager(long roomId) {
        // This can leave chatRoom null, but messageStore is still built around it, so each method
        // checks chatRoom before using the store.
        chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(roomId);
        messageStore = new ChatRoomEditor(chatRoom);
    }

    /**
     * Returns the chat members synced from the given keys.
     */
    public final List<ChatMember> syncFriends(ReadableArray members) {
        if (chatRoom != null) {
            return messageStore.syncFriends(members);
        }
        // Callers get a new empty list rather than null when no room is loaded.
        return new ArrayList<ChatMember>();
    }

    /**
     * Synchronizes all pending changes without a callback.
     */
    public final void syncAll() {
        syncMessages((Runnable)null);
    }

    /**
     * Sets the unread/pending message count.
     */
    public final void setUnreadCount(int count) {
        if (chatRoom != null) {
            messageStore.setUnreadCount(count);
        }
    }

    /**
     * Sets the last read log ID.
     */
    public final void markAsRead(long logId) {
        if (chatRoom != null) {
            messageStore.setLastReadLogId(logId);
        }
    }

    /**
     * Sets the type of the last chat log.
     */
    public final void setLastChatLogType(MessageType type) {
        if (chatRoom != null) {
            messageStore.setLastChatLogType(type);
        }
    }

    /**
     * Sets a meta entry.
     */
    public final void setMeta(ChatMeta meta) {
        if (chatRoom != null) {
            messageStore.setMeta(meta);
        }
    }

    /**
     * Stores the room's notice meta.
     */
    public final void saveNotice(Notice notice) {
        setMeta(notice);
    }

    /**
     * Sets the type of the room's last message.
     */
    public final void setLastMessageType(MessageType type) {
        setLastChatLogType(type);
    }

    public final void setMessageType(MessageType type) {
        setLastChatLogType(type);
    }

    /**
     * Sets the room's last read log id.
     */
    public final void setLastReadLogId(long logId) {
        if (chatRoom != null) {
            messageStore.setLastReadLogId(logId);
        }
    }

    /**
     * Sets a private metadata field.
     */
    public final void setAttribute(ProfileField field, String value) {
        if (chatRoom != null) {
            messageStore.setPrivateMetaField(field, value);
        }
    }

    /**
     * Synchronizes messages and optionally runs a callback on completion.
     */
    public final void syncMessages(Runnable callback) {
        // When commit() returns false, no converter is built, no task is queued and the callback
        // never runs. Callers waiting on the callback must allow for that.
        if (chatRoom != null && messageStore.commit()) {
            // Order matters: commit first, then build the converter from the same store, then
            // queue the task and execute it.
            ChatRoomConverter converter = ChatRoomInfoBuilder.createConverter(messageStore);
            syncHelper.addTask(chatRoom, converter);
            syncHelper.execute(callback);
        }
    }

    /**
     * Sets the given text as the last message, forced, so a blank text is kept too.
     */
    public final void setLastMessage(String message) {
        if (chatRoom != null) {
            // force is always true here; no method of this class passes false.
            messageStore.setLastMessage(message, true);
        }
    }

    /**
     * Records a member's watermark; false when no chat room is loaded.
     */
    public final boolean setWatermark(long userId, long watermark) {
        if (chatRoom != null) {
            return messageStore.setWatermarks(userId, watermark);
        }
        return false;
    }

    /**
     * Sets the last update time to the given value, forced.
     */
    public final void setLastUpdatedAt(int lastUpdatedAt) {
        if (chatRoom != null) {
            messageStore.updateLastUpdatedAt(lastUpdatedAt, true);
        }
    }

    /**
     * Sets the last seen update log ID.
     */
    public final void setLastUpdateSeenId(long logId) {
        if (chatRoom != null) {
            messageStore.setLastUpdateSeenId(logId);
        }
    }

    /**
     * Merges the given JSON into the room's settings.
     */
    public final void mergeSettings(String settingsJson) {
        if (chatRoom != null) {
            messageStore.mergeSettings(settingsJson);
        }
    }

    /**
     * Sets the creation time of the room's last log (its last message time) if the given one is
     * newer; callers pass a log's createdAt.
     */
    public final void setLastLogCreatedAt(int createdAt) {
        if (chatRoom != null) {
            messageStore.setLastLogCreatedAt(createdAt, false);
        }
    }

    /**
     * Sets the last log ID if the given one is newer.
     */
    public final void setLastLogIdIfNewer(long logId) {
        if (chatRoom != null) {
            messageStore.setLastLogIdIfNewer(logId);
        }
    }
}
