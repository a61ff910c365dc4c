/*
 * Checked exception for rejected attachment input that carries an ErrorCode, which stays UNKNOWN
 * when the no-argument constructor is used.
 */
package com.kakao.talk.model.attachment;

public final class AttachmentException extends Exception {

	private ErrorCode errorCode = ErrorCode.UNKNOWN;

	public AttachmentException() {
		super();
	}

	public AttachmentException(final ErrorCode errorCode, final String message) {
		super(message);

		this.errorCode = errorCode;
	}

	public final ErrorCode getErrorCode() {
		return errorCode;
	}
}
