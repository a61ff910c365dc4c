/*
 * Updater for setWatermarks; it gives the old room the new room's whole member list, not only the
 * watermarks, and always enables its pair.
 */
package com.kakao.talk.db.model.cache;

final class WatermarksApplier implements ChatRoomUpdater {
	final ChatRoomEditor updater;

	WatermarksApplier(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.setMemberList(newChatRoom.getMemberList());
		return true;
	}
}
