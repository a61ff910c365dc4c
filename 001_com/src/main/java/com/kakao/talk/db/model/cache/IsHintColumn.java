/*
 * Writes the room's hidden flag into the is_hint column, so the column name and the getter differ.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class IsHintColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    IsHintColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        contentValues.put("is_hint", chatRoom.isHidden());
    }
}
