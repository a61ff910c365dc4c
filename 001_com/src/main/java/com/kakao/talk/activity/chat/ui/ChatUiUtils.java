/*
 * Has no members, and its private constructor keeps it from being instantiated.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatUiUtils {

    private ChatUiUtils() {
    }
}
