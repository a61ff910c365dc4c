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
    public final boolean apply(ChatRoom target, ChatRoom source) {
        // Copies the last message, passing to setLastMessage the force flag fixed at construction.
        target.setLastMessage(source.getLastMessage(), this.force);
        return true;
    }
}
