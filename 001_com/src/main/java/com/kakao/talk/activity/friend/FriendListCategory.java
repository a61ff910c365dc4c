/*
 * Categories a friend list can show, from all friends to invitable ones.
 */
package com.kakao.talk.activity.friend;

public enum FriendListCategory {
    ALL,
    PLUS_FRIEND,
    RECOMMENDED_FRIEND,
    INVITABLE_FRIEND

}
