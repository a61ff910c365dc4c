/*
 * Map key pairing a long position (the chat log id in SortedChatLogs) with a message type. equals
 * compares both fields, and hashCode uses the id-plus-type string built once in the constructor,
 * so equal keys hash alike.
 */
package com.kakao.talk.model;

import com.kakao.talk.config.MessageType;

final class ChatLogSortKey {
    long time;
    MessageType type;
    String sortKey;

    public ChatLogSortKey(long time, MessageType type) {
        this.time = time;
        this.type = type;
        this.sortKey = String.valueOf(time) + type;
    }

    public final boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ChatLogSortKey cmp = (ChatLogSortKey) obj;
        if (cmp.time == this.time && cmp.type == this.type) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.sortKey.hashCode();
    }
}
