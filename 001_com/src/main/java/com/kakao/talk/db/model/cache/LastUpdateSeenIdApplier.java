/*
 * Updater for setLastUpdateSeenId; it copies the new room's last seen log id onto the old room and
 * always enables its pair.
 */
package com.kakao.talk.db.model.cache;

final class LastUpdateSeenIdApplier implements ChatRoomUpdater {
	final ChatRoomEditor updater;

	LastUpdateSeenIdApplier(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.setLastSeenLogId(newChatRoom.getLastSeenLogId());
		return true;
	}
}
