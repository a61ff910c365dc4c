package com.kakao.talk.db.model.cache;

final class LastUpdatedAtUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;
    final boolean force;

    LastUpdatedAtUpdater(ChatRoomEditor owner, boolean force) {
        this.owner = owner;
        this.force = force;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Passes the source's last update time (getUnreadCount), with the fixed force flag, to updateLastUpdatedAt.
        chatRoom.updateLastUpdatedAt(chatRoom2.getUnreadCount(), this.force);
        return true;
    }
}
