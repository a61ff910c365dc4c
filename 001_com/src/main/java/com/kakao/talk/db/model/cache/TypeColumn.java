/*
 * Writes the room type's numeric value (getValue), not the enum name, into the type column.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class TypeColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    TypeColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        contentValues.put("type", chatRoom.getType().getValue());
    }
}
