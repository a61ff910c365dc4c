package com.kakao.talk.background;

/**
 * Holds the callback that RunnableMessageHandler runs when its request ends, either way.
 */
final class RunnableHolder {
	final Runnable callback;

	RunnableHolder(Runnable callback) {
		this.callback = callback;
	}
}
