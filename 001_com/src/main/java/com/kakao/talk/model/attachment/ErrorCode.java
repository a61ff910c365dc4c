/*
 * Failure categories carried by AttachmentException, with UNKNOWN as its default.
 */
package com.kakao.talk.model.attachment;

public enum ErrorCode {
	UNKNOWN,
	CORE_PARAMETER_MISSING,
	MINIMUM_IMAGE_SIZE_REQUIRED,
	DUPLICATE_OBJECTS_USED,
	MAXIMUM_MESSAGE_SIZE_EXCEEDED;
}
