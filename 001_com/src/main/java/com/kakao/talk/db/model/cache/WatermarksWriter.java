/*
 * Writer for setWatermarks; it saves only the member list's watermarks JSON, which fromCursor
 * reads back as a JSONArray.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class WatermarksWriter implements ChatRoomColumnWriter {
	final ChatRoomEditor updater;

	WatermarksWriter(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final void writeValues(ContentValues values, ChatRoom chatRoom) {
		values.put("watermarks", chatRoom.getMemberList().getWatermarksJson());
	}
}
