package com.kakao.vox.jni;

/**
 * Thrown by a call step when the voice engine refuses it or is not there.
 */
public class VoxException extends Exception {
	private static final long serialVersionUID = 1L;

	public VoxException(String message) {
		super(message);
	}
}
