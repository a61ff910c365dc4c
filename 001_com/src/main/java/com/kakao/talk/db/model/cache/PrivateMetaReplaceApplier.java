package com.kakao.talk.db.model.cache;

/**
 * Has the same effect as PrivateMetaApplier: replaces the properties object and always reports a
 * change.
 */
final class PrivateMetaReplaceApplier implements ChatRoomUpdater {
	final ChatRoomUpdater2 updater;

	PrivateMetaReplaceApplier(ChatRoomUpdater2 updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.setProperties(newChatRoom.getProperties());
		return true;
	}
}
