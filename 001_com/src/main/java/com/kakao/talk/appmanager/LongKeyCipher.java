/*
 * Wraps AesCipher with a 16-byte key built from the decimal text of an id.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.AesCipher;

import java.io.UnsupportedEncodingException;

/**
 * id 의 문자열 바이트로 만든 키를 사용하는 암호기입니다.
 */
final class LongKeyCipher {
	private final AesCipher cipher;

	public LongKeyCipher(final long id) {
		byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		try {
			byte[] token = String.valueOf(id).getBytes("UTF-8");

			// Copies at most 16 bytes and leaves the rest zero; for example, id 12345 fills five
			// bytes and leaves eleven zero.
			for (int i = 0; i < key.length; i++) {
				if (token.length > i) {
					key[i] = token[i];
				} else {
					break;
				}
			}
		} catch (UnsupportedEncodingException e) {
			Logger.error(e);
		}

		cipher = new AesCipher("PBEWITHSHAAND128BITAES-CBC-BC", "AES/CBC/PKCS5Padding", key);
	}

	public final String encrypt(final String src) {
		return cipher.decrypt(src);
	}
}
