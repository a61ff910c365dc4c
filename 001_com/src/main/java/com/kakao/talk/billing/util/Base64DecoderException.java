package com.kakao.talk.billing.util;

/**
 * An exception that is thrown by the decoding methods of {@link Base64} to indicate that a problem has occurred.
 */
@SuppressWarnings("serial")
public final class Base64DecoderException extends Exception {

	/**
	 * Constructs an Base64DecoderException with no detail message.
	 */
	public Base64DecoderException() {
		super();
	}

	/**
	 * Constructs an Base64DecoderException with the specified detail message.
	 * 
	 * @param s
	 *            the detail message
	 */
	public Base64DecoderException(String s) {
		super(s);
	}
}
