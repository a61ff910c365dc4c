/*
 * Copies the hidden flag from the source room to the target and always reports the update as
 * applied.
 */
package com.kakao.talk.db.model.cache;

final class HintUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    HintUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        target.setHidden(source.isHidden());
        return true;
    }
}
