package com.kakao.talk.db.model.cache;

/**
 * Replaces the old room's push settings wholesale and always reports a change.
 */
final class MetaApplier implements ChatRoomUpdater {
	final ChatRoomUpdater2 updater;

	MetaApplier(ChatRoomUpdater2 updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.setPushSettings(newChatRoom.getPushSettings());
		return true;
	}
}
