/*
 * Checked exception with a fixed message; ResponseHandler answers it with an access-limited
 * notice.
 */
package com.kakao.talk.image;

final public class InvalidResponseHeaderException extends Exception {
	public InvalidResponseHeaderException() {
		super("Invalid response header");
	}
}
