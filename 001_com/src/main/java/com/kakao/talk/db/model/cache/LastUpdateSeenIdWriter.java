package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

/**
 * Writes the room's last seen log id into "last_update_seen_id".
 */
final class LastUpdateSeenIdWriter implements ChatRoomColumnWriter {
	final ChatRoomUpdater2 updater;

	LastUpdateSeenIdWriter(ChatRoomUpdater2 updater) {
		this.updater = updater;
	}

	@Override
	public final void writeValues(ContentValues values, ChatRoom chatRoom) {
		values.put("last_update_seen_id", chatRoom.getLastSeenLogId());
	}
}
