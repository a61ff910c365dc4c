/*
 * Empty final class that cannot be instantiated.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatMediaUtils {

    private ChatMediaUtils() {
    }
}
