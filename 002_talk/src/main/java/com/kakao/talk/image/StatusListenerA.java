/*
 * Keeps a MessengerManager passed in by its creator and implements org.c.a.e with a callback that
 * ignores its event.
 */
package com.kakao.talk.image;

import com.kakao.talk.messenger.MessengerManager;

final class StatusListenerA implements org.c.a.e {
	private MessengerManager owner;

	StatusListenerA(MessengerManager owner) {
		this.owner = owner;
	}

	@Override
	public final void a(org.c.a.b event) {
	}
}
