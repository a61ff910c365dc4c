/*
 * Writes the room's custom data into the ext column; the stored owner is not read here.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class ExtraColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    ExtraColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        contentValues.put("ext", chatRoom.getCustomData());
    }
}
