package com.kakao.talk.activity.chat.ui;

public final class ChatItemUtils2 {

    /**
     * The private constructor blocks instantiation; the class declares no members.
     */
    private ChatItemUtils2() {
    }
}
