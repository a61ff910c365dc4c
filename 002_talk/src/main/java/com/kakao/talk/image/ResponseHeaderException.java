/*
 * Checked exception whose message is fixed to "Invalid response header".
 */
package com.kakao.talk.image;

final public class ResponseHeaderException extends Exception {
	public ResponseHeaderException() {
		super("Invalid response header");
	}
}
