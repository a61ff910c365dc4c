/*
 * Column writer for last_chat_log_type. The room's enum is stored by its numeric value, not its
 * name, so code reading the column must map the value back.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class LastChatLogTypeColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    LastChatLogTypeColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        // Stores the last chat log type's value in last_chat_log_type.
        contentValues.put("last_chat_log_type", chatRoom.getLastChatLogType().getValue());
    }
}
