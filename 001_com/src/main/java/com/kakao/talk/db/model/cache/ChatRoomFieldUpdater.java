package com.kakao.talk.db.model.cache;

final class ChatRoomFieldUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    ChatRoomFieldUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Copies the last read log id without the forward-only check LastLogIdUpdater uses.
        chatRoom.setLastReadLogId(chatRoom2.getLastReadLogId());
        return true;
    }
}
