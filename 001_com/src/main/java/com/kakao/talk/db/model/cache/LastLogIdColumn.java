/*
 * Writes the room's last log id into the last_log_id column of the given ContentValues.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class LastLogIdColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    LastLogIdColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        contentValues.put("last_log_id", chatRoom.getLastLogId());
    }
}
