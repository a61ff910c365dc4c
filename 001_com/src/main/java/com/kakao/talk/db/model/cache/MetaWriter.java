/*
 * Writer for setMeta; it serializes the room's whole push settings collection through toSkeleton
 * into the meta column, which fromCursor reads back.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class MetaWriter implements ChatRoomColumnWriter {
	final ChatRoomEditor updater;

	MetaWriter(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final void writeValues(ContentValues values, ChatRoom chatRoom) {
		values.put("meta", chatRoom.getPushSettings().toSkeleton().toString());
	}
}
