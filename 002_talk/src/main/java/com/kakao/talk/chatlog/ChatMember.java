/*
 * Declares the accessors a chat member exposes: user id, nickname, profile image URL, relation
 * status, profile and blocked flag.
 */
package com.kakao.talk.chatlog;

public interface ChatMember {
    long getUserId();

    String getNickname();
    String getProfileImageUrl();

    com.kakao.talk.config.FriendRelation getStatus();

    Friend getProfile();

    boolean isBlocked();

}
