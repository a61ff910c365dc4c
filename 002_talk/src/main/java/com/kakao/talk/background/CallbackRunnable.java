/*
 * Runs against a shared result object: if it has a listener, calls onSuccess when succeeded is set
 * and onFailure otherwise.
 */
package com.kakao.talk.background;

final class CallbackRunnable implements Runnable {
	private StringTarget owner;

	CallbackRunnable(StringTarget owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			if (!owner.succeeded)
				owner.listener.onFailure();
			else
				owner.listener.onSuccess();
		}
	}
}
