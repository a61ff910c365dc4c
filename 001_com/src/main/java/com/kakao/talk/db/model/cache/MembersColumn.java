/*
 * Writes only the members column from the list's toJsonString; with ChatMembers that is the ids of
 * the stored member objects.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class MembersColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    MembersColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        contentValues.put("members", chatRoom.getMemberList().toJsonString());
    }
}
