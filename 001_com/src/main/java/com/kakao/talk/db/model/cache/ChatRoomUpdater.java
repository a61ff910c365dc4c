/*
 * Contract for copying one field from a source room onto a target, returning whether the target
 * was updated.
 */
package com.kakao.talk.db.model.cache;

public interface ChatRoomUpdater {
    public boolean apply(ChatRoom target, ChatRoom source);
}
