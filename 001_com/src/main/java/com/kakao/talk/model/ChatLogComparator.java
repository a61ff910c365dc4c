package com.kakao.talk.model;

import com.kakao.talk.config.MessageType;

import java.util.Comparator;

/**
 * Equal keys compare as 0. Two keys with the same id where neither is TimeLine or LastRead also
 * compare as 0, so the map keeps only one of them.
 */
final class ChatLogComparator implements Comparator {
    ChatLogComparator() {
    }

    // Orders by id; for the same id, time-line entries come first and last-read entries last
    public final int compare(Object lhs, Object rhs) {
        ChatLogSortKey left = (ChatLogSortKey) lhs;
        ChatLogSortKey right = (ChatLogSortKey) rhs;
        return left.equals(right) ? 0 : left.time == right.time ? left.type == MessageType.TimeLine ? -1 : right.type == MessageType.TimeLine ? 1 : left.type == MessageType.LastRead ? 1 : right.type != MessageType.LastRead ? 0 : -1 : left.time > right.time ? 1 : -1;
    }
}
