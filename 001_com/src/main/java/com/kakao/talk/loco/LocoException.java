/*
 * Checked exception for failed LOCO requests, optionally carrying the PriorityProvider involved.
 */
package com.kakao.talk.loco;

public final class LocoException extends Exception {
	private PriorityProvider causedWith;

	public LocoException(String message) {
		super(message);
	}

	public LocoException(String message, PriorityProvider causedWith) {
		super(message);
		this.causedWith = causedWith;
	}

	@Override
	public String toString() {
		// With a provider the text gains "==>" and the provider's own toString; without one it is
		// the plain Throwable text.
		String message = super.toString();
		if (causedWith != null) {
			message += "==>" + causedWith.toString();
		}

		return message;
	}
}
