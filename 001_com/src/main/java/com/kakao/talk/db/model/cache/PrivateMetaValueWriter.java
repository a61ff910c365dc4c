/*
 * Writer for setPrivateMeta; it stores the properties' string form in private_meta, which
 * fromCursor parses back into ProfileData.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class PrivateMetaValueWriter implements ChatRoomColumnWriter {
	final ChatRoomEditor updater;

	PrivateMetaValueWriter(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final void writeValues(ContentValues values, ChatRoom chatRoom) {
		values.put("private_meta", chatRoom.getProperties().toString());
	}
}
