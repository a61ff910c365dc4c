package com.kakao.talk.db.model.cache;

final class LastLogIdUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    LastLogIdUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Only moves forward. An equal id still counts as a change, and a smaller one is rejected.
        if (chatRoom2.getLastLogId() >= chatRoom.getLastLogId()) {
            chatRoom.setLastLogId(chatRoom2.getLastLogId());
            return true;
        }
        return false;
    }
}
