package com.kakao.talk.db.model.cache;

/**
 * The members of a chat room by user id, as ChatMembers holds them.
 */
public interface MemberList {
    ChatMember getMember(long userId);
}
