package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class LastUpdatedAtColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    LastUpdatedAtColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        // Column last_updated_at receives the last update time (getLastUpdatedAt), set by
        // LastUpdatedAtUpdater.
        contentValues.put("last_updated_at", chatRoom.getLastUpdatedAt());
    }
}
