package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class LastMessageColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    LastMessageColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        // Column last_message receives the room's last message, as set by LastMessageUpdater.
        contentValues.put("last_message", chatRoom.getLastMessage());
    }
}
