/*
 * Turns a chat room into database column values and copies one room's changes onto another.
 */
package com.kakao.talk.plusfriend;

import android.content.ContentValues;

import com.kakao.talk.db.model.cache.ChatRoom;

public interface ChatRoomConverter {

    ContentValues toContentValues(ChatRoom chatRoom);

    void applyUpdate(ChatRoom chatRoom, ChatRoom update);

}
