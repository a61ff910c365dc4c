package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class LastUpdatedAtColumn
implements ChatRoomColumnWriter {
    final ChatRoomUpdater2 owner;

    LastUpdatedAtColumn(ChatRoomUpdater2 owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        // Column last_updated_at receives the room's unread count, as set by NoticeFlagUpdater.
        contentValues.put("last_updated_at", chatRoom.getUnreadCount());
    }
}
