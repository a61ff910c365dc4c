package com.kakao.talk.db.model.cache;

final class MemberInfoUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    MemberInfoUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Performs the same member list copy as MemberUpdater and always reports a change.
        chatRoom.setMemberList(chatRoom2.getMemberList());
        return true;
    }
}
