/*
 * Copies the chat id from the source room onto the target and always reports success.
 */
package com.kakao.talk.db.model.cache;

final class IdUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    IdUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        target.setChatId(source.getChatId());
        return true;
    }
}
