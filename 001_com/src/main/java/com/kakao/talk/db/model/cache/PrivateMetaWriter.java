/*
 * Writer for setPrivateMetaField; it writes the same private_meta string as
 * PrivateMetaValueWriter, the whole properties object rather than one field.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class PrivateMetaWriter implements ChatRoomColumnWriter {
	final ChatRoomEditor updater;

	PrivateMetaWriter(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final void writeValues(ContentValues values, ChatRoom chatRoom) {
		values.put("private_meta", chatRoom.getProperties().toString());
	}
}
