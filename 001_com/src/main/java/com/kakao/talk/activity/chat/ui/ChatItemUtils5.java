package com.kakao.talk.activity.chat.ui;

public final class ChatItemUtils5 {
    /**
     * Private constructor with no members, so the class cannot be instantiated from outside.
     */
    private ChatItemUtils5() {}
}
