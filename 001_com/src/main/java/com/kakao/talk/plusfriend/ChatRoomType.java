/*
 * Payload layouts that select which branch ChatRoomInfoBuilder.loadChatRoom uses.
 */
package com.kakao.talk.plusfriend;

public enum ChatRoomType {
    CHATROOM_V2, CHATINFO, CHATROOM, LEGACY_CHATROOM
}
