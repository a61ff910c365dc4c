/*
 * Places a mini profile can be opened from; the fragment checks RECOMMENDATION and CHAT_MEMBER.
 */
package com.kakao.talk.activity.friend.miniprofile;

public enum MiniProfileType {
    ME, FRIEND, CHAT_MEMBER, RECOMMENDATION, PLUS_FRIEND, CHATROOM, GAME;
}
