/*
 * With ChatMembers as the room's member list, fills four columns. members gets the ids of the
 * stored member objects, active_member_ids the ordered id list, active_members_count the count
 * including the current user, and watermarks the tracker's JSON.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class ActiveMembersColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    ActiveMembersColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        contentValues.put("members", chatRoom.getMemberList().toJsonString());
        contentValues.put("active_member_ids", chatRoom.getMemberList().toJsonArray().toString());
        contentValues.put("active_members_count", chatRoom.getMemberList().getMemberCount());
        contentValues.put("watermarks", chatRoom.getMemberList().getWatermarksJson());
    }
}
