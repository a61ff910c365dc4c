/*
 * Updater for setPrivateMetaField; it hands the new room's properties object to the old room and
 * always enables its pair.
 */
package com.kakao.talk.db.model.cache;

final class PrivateMetaApplier implements ChatRoomUpdater {
	final ChatRoomEditor updater;

	PrivateMetaApplier(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.setProperties(newChatRoom.getProperties());
		return true;
	}
}
