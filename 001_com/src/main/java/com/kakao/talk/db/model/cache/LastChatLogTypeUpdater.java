package com.kakao.talk.db.model.cache;

final class LastChatLogTypeUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    LastChatLogTypeUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        // Copies the room setting from source to target unconditionally and always reports a
        // change.
        target.setRoomSetting(source.getLastChatLogType());
        return true;
    }
}
