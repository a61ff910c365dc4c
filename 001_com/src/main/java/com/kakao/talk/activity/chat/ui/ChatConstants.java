/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatConstants {
    private ChatConstants() {}
}
