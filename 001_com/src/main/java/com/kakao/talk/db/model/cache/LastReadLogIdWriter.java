/*
 * Column writer paired with ChatRoomEditor.setLastReadLogId; it puts the room's last read log id
 * into last_read_log_id.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class LastReadLogIdWriter implements ChatRoomColumnWriter {
	final ChatRoomEditor updater;

	LastReadLogIdWriter(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final void writeValues(ContentValues values, ChatRoom chatRoom) {
		values.put("last_read_log_id", chatRoom.getLastReadLogId());
	}
}
