package com.kakao.talk.db.model.cache;

final class LastMessageUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;
    final boolean force;

    LastMessageUpdater(ChatRoomEditor owner, boolean force) {
        this.owner = owner;
        this.force = force;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Copies the title, passing to setTitle the force flag fixed at construction.
        chatRoom.setTitle(chatRoom2.getTitle(), this.force);
        return true;
    }
}
