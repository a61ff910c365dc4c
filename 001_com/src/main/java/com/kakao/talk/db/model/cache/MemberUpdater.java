package com.kakao.talk.db.model.cache;

final class MemberUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    MemberUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Target takes the source's member list, and a change is always reported.
        chatRoom.setMemberList(chatRoom2.getMemberList());
        return true;
    }
}
