/*
 * Copies the last read log id from source to target with no ordering check, so the value can move
 * backwards.
 */
package com.kakao.talk.db.model.cache;

final class LastReadLogIdUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    LastReadLogIdUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        target.setLastReadLogId(source.getLastReadLogId());
        return true;
    }
}
