/*
 * Writes the room's chat id into the id column of the ContentValues passed in.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class IdColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    IdColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        contentValues.put("id", chatRoom.getChatId());
    }
}
