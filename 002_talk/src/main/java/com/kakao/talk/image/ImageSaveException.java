package com.kakao.talk.image;

/**
 * A downloaded image could not be stored in the resource cache.
 */
public class ImageSaveException extends Exception {
	public ImageSaveException(String message, Throwable cause) {
		super(message, cause);
	}
}
