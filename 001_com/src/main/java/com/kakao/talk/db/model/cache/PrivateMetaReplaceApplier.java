/*
 * Updater for setPrivateMeta; like PrivateMetaApplier, it moves the new room's properties onto the
 * old room and always enables its pair.
 */
package com.kakao.talk.db.model.cache;

final class PrivateMetaReplaceApplier implements ChatRoomUpdater {
	final ChatRoomEditor updater;

	PrivateMetaReplaceApplier(ChatRoomEditor updater) {
		this.updater = updater;
	}

	@Override
	public final boolean apply(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		oldChatRoom.setProperties(newChatRoom.getProperties());
		return true;
	}
}
