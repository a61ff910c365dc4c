package com.kakao.talk.messenger;

/**
 * Checked exception thrown when a shared payload cannot be sent to a chat room.
 */
public final class ChatException extends Exception {
    public ChatException(String message) {
        super(message);
    }
}
