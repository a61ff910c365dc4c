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
    public final boolean apply(ChatRoom target, ChatRoom source) {
        // Passes the source's last update time (getLastUpdatedAt), with the fixed force flag, to
        // updateLastUpdatedAt.
        target.updateLastUpdatedAt(source.getLastUpdatedAt(), this.force);
        return true;
    }
}
