/*
 * Hands the source room's member list to the target's setMemberList and always reports the update
 * as applied.
 */
package com.kakao.talk.db.model.cache;

final class MemberInfoUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    MemberInfoUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom target, ChatRoom source) {
        target.setMemberList(source.getMemberList());
        return true;
    }
}
