package com.kakao.talk.messenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unread message counts per chat room, for the notification and the app badge.
 */
public final class BadgeCounter {
    private static final BadgeCounter instance = new BadgeCounter();

    private final Map<Long, Integer> unreadByChat = new ConcurrentHashMap<Long, Integer>();

    private BadgeCounter() {
    }

    public static BadgeCounter getInstance() {
        return instance;
    }

    /**
     * A count of 0 or less clears the room.
     */
    public static void setUnreadCount(long chatRoomId, int count) {
        if (count > 0) {
            instance.unreadByChat.put(chatRoomId, count);
        } else {
            instance.unreadByChat.remove(chatRoomId);
        }
    }

    public static int getTotalUnreadCount() {
        int total = 0;
        for (int count : instance.unreadByChat.values()) {
            total += count;
        }
        return total;
    }
}
