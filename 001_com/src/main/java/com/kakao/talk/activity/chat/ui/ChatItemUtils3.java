package com.kakao.talk.activity.chat.ui;

/**
 * Has no members and cannot be instantiated.
 */
public final class ChatItemUtils3 {

    private ChatItemUtils3() {
    }
}
