/*
 * Has no members, and the private constructor keeps it from being instantiated.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatItemUtils {
    private ChatItemUtils() {
    	//noop
    }
}
