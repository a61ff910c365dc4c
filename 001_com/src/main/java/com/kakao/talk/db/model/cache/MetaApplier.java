/*
 * Updater for setMeta; it replaces the old room's push settings with the new room's object and
 * always enables its pair.
 */
package com.kakao.talk.db.model.cache;

final class MetaApplier implements ChatRoomUpdater {
	final ChatRoomEditor updater;

	MetaApplier(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.setPushSettings(newChatRoom.getPushSettings());
		return true;
	}
}
