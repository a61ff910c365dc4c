package com.kakao.talk.db.model.cache;

final class HintUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    HintUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Copies the hidden flag. The matching column is is_hint.
        chatRoom.setHidden(chatRoom2.isHidden());
        return true;
    }
}
