/*
 * Static helpers that find the chat room array under the CHAT_ROOMS key of a reply. Every has or
 * is check reduces to hasChatRooms, and every getter reduces to getChatRooms, so the method names
 * differ only for their callers.
 */
package com.kakao.talk.url;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;

/**
 * Reads the room list (CHAT_ROOMS) of chat replies: sync, resend acks and room loads.
 */
public final class ResendPolicy {
    private ResendPolicy() {
    }

    public static boolean hasChatRooms(ReadableObject reply) {
        // A key present with a JSON null counts as absent, so call getChatRooms only after this
        // returns true.
        return reply.has(Constants.CHAT_ROOMS) && !reply.isNull(Constants.CHAT_ROOMS);
    }

    public static ReadableArray getChatRooms(ReadableObject reply) {
        return reply.getArray(Constants.CHAT_ROOMS);
    }

    public static boolean hasRoomList(ReadableObject reply) {
        return hasChatRooms(reply);
    }

    public static ReadableArray getRoomList(ReadableObject reply) {
        return getChatRooms(reply);
    }

    public static boolean isValid(ReadableObject reply) {
        return hasChatRooms(reply);
    }

    public static ReadableArray getItems(ReadableObject reply) {
        return getChatRooms(reply);
    }
}
