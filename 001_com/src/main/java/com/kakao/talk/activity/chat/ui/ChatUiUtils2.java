package com.kakao.talk.activity.chat.ui;

/**
 * The private constructor keeps this member-less class from being instantiated.
 */
public final class ChatUiUtils2 {
    private ChatUiUtils2() {
    }
}
