package com.kakao.talk.billing.util;

/**
 * Base64 text of bytes (standard alphabet, padded), handing on to java.util.Base64.
 */
public final class Base64 {
	private Base64() {
	}

	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String source) throws Base64DecoderException {
		try {
			return java.util.Base64.getDecoder().decode(source);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
