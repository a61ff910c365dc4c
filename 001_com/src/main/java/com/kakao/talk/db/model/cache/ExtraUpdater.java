/*
 * Copies the source room's custom data onto the target unconditionally and always reports the
 * update as applied.
 */
package com.kakao.talk.db.model.cache;

final class ExtraUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    ExtraUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        target.setCustomData(source.getCustomData());
        return true;
    }
}
