/*
 * Updater for mergeSettings; it merges the new room's settings JSON into the old room's rather
 * than replacing it, and always enables its pair.
 */
package com.kakao.talk.db.model.cache;

final class SettingsApplier implements ChatRoomUpdater {
	final ChatRoomEditor updater;

	SettingsApplier(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.mergeSettings(newChatRoom.getSettingsJson());
		return true;
	}
}
