/*
 * Holder with no members; its private constructor blocks instantiation.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatMessageConstants {

    private ChatMessageConstants() {
    }
}
