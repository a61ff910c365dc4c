package com.kakao.talk.db.model.cache;

final class UnreadCountUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    UnreadCountUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // A negative source member count is rejected and leaves the target unchanged. Zero is
        // copied.
        if (chatRoom2.getMemberCount() < 0) {
            return false;
        }
        chatRoom.setMemberCount(chatRoom2.getMemberCount());
        return true;
    }
}
