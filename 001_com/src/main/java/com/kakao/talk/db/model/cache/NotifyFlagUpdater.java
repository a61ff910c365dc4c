package com.kakao.talk.db.model.cache;

final class NotifyFlagUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;
    final boolean flag;

    NotifyFlagUpdater(ChatRoomEditor chatRoomUpdater2, boolean bl) {
        this.owner = chatRoomUpdater2;
        this.flag = bl;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Copies the title, passing to setTitle the flag fixed at construction.
        chatRoom.setTitle(chatRoom2.getTitle(), this.flag);
        return true;
    }
}
