/*
 * Implements the converter by delegating to a room editor, adding only the chat id column itself.
 */
package com.kakao.talk.plusfriend;

import android.content.ContentValues;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomEditor;

final class ChatRoomConverterImpl implements ChatRoomConverter {

    private ChatRoomEditor chatRoomMapper;

    public ChatRoomConverterImpl(final ChatRoomEditor chatRoomMapper) {
        this.chatRoomMapper = chatRoomMapper;
    }

    @Override
    public final ContentValues toContentValues(final ChatRoom chatRoom) {
        ContentValues contentValues = new ContentValues();
        // The id column is filled here before the editor adds its own columns to the same
        // ContentValues and returns them.
        contentValues.put("id", chatRoom.getChatId());
        return chatRoomMapper.toContentValues(contentValues, chatRoom);
    }

    @Override
    public final void applyUpdate(final ChatRoom target, final ChatRoom chatRoom) {
        chatRoomMapper.applyChange(target, chatRoom);
    }

}
