/*
 * MessageItemFactory subclass whose only constructor is private, so no code outside it can create
 * an instance.
 */
package com.kakao.talk.activity.chat.ui;

public final class PlusFallbackChatItem extends MessageItemFactory {
	private PlusFallbackChatItem() {
	}
}
