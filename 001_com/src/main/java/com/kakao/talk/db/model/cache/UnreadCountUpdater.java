package com.kakao.talk.db.model.cache;

final class UnreadCountUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    UnreadCountUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        // A negative source unread count (getUnreadCount) is rejected and leaves the target
        // unchanged. Zero is copied.
        if (source.getUnreadCount() < 0) {
            return false;
        }
        target.setUnreadCount(source.getUnreadCount());
        return true;
    }
}
