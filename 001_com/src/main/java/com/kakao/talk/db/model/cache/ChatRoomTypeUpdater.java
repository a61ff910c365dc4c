package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.log.Logger;

final class ChatRoomTypeUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    ChatRoomTypeUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // A differing type is rejected, so the copy below only runs when both types are already
        // equal.
        if (chatRoom.getType() != chatRoom2.getType()) {
            Logger.info("ChatRoomType is no need to change target:%s, src:%s", chatRoom.getType(), chatRoom2.getType());
            return false;
        }
        chatRoom.setType(chatRoom2.getType());
        return true;
    }
}
