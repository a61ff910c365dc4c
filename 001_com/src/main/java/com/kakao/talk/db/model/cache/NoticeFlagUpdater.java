package com.kakao.talk.db.model.cache;

final class NoticeFlagUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;
    final boolean flag;

    NoticeFlagUpdater(ChatRoomEditor chatRoomUpdater2, boolean bl) {
        this.owner = chatRoomUpdater2;
        this.flag = bl;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Passes the source's unread count, with the fixed flag, to updateUnreadCount.
        chatRoom.updateUnreadCount(chatRoom2.getUnreadCount(), this.flag);
        return true;
    }
}
