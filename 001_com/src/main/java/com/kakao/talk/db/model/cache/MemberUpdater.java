/*
 * Sets the target room's member list from the source's getMemberList with no check and always
 * returns true.
 */
package com.kakao.talk.db.model.cache;

final class MemberUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    MemberUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        target.setMemberList(source.getMemberList());
        return true;
    }
}
