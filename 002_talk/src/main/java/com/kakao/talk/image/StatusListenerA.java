package com.kakao.talk.image;

/**
 * Keeps a reference to its owner; events passed to a() are ignored.
 */
final class StatusListenerA implements org.c.a.e {
	private StatusOwner owner;

	StatusListenerA(StatusOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void a(org.c.a.b event) {
	}
}
