package com.kakao.talk.db.model.cache;

final class IdUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    IdUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Overwrites the target's chat id with the source's and always reports a change.
        chatRoom.setChatId(chatRoom2.getChatId());
        return true;
    }
}
