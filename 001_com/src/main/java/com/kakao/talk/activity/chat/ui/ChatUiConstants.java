/*
 * Holder class that cannot be instantiated: private constructor and no members.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatUiConstants {
	private ChatUiConstants() {
	}
}
