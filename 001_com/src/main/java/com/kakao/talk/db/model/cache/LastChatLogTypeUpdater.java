package com.kakao.talk.db.model.cache;

final class LastChatLogTypeUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    LastChatLogTypeUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        // Copies the last chat log type from source to target unconditionally and always reports a
        // change.
        target.setLastChatLogType(source.getLastChatLogType());
        return true;
    }
}
