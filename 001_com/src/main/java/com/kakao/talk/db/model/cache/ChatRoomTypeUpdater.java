/*
 * Room-type step: differing types are logged and reported as false, while equal types are set on
 * the target again and reported as true.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.log.Logger;

final class ChatRoomTypeUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    ChatRoomTypeUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        if (target.getType() != source.getType()) {
            Logger.info("ChatRoomType is no need to change target:%s, src:%s", target.getType(), source.getType());
            return false;
        }
        target.setType(source.getType());
        return true;
    }
}
