package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class UnreadCountColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    UnreadCountColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        // Column unread_count receives the unread count (getUnreadCount) set by UnreadCountUpdater.
        contentValues.put("unread_count", chatRoom.getUnreadCount());
    }
}
