/*
 * Lets the target's last log id only move forward: it is copied when the source's id is equal or
 * greater, and false is reported otherwise.
 */
package com.kakao.talk.db.model.cache;

final class LastLogIdUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    LastLogIdUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        // Target 100 with source 90 keeps 100 and returns false; source 100 copies and returns
        // true.
        if (source.getLastLogId() >= target.getLastLogId()) {
            target.setLastLogId(source.getLastLogId());
            return true;
        }
        return false;
    }
}
