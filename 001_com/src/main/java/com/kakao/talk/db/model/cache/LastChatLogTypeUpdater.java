package com.kakao.talk.db.model.cache;

final class LastChatLogTypeUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    LastChatLogTypeUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Copies the room setting from source to target unconditionally and always reports a
        // change.
        chatRoom.setRoomSetting(chatRoom2.getRoomSetting());
        return true;
    }
}
