/*
 * Writer for setLastUpdateSeenId; it stores the room's last seen log id in the last_update_seen_id
 * column, which getLastReadLogIdOf reads back.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class LastUpdateSeenIdWriter implements ChatRoomColumnWriter {
	final ChatRoomEditor updater;

	LastUpdateSeenIdWriter(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final void writeValues(ContentValues values, ChatRoom chatRoom) {
		values.put("last_update_seen_id", chatRoom.getLastSeenLogId());
	}
}
