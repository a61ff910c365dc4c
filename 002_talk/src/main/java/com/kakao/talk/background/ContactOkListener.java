package com.kakao.talk.background;

/**
 * OK on an alert that offers a retry: frees the alert slot, then runs the retry if any.
 */
final class ContactOkListener extends AlertOkListener {
	ContactOkListener(Runnable callback) {
		super(callback);
	}
}
