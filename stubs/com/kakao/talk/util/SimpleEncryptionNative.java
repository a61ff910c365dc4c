/*
 * Stand-in for the native "simpleencryption" library (libsimpleencryption.so), which can't be had
 * here. SimpleEncryption hands its three former native methods to this class. It is not the
 * library's cipher: it is a plain length-keeping one, AES in counter mode from the platform's
 * javax.crypto, keyed by the SHA-256 of the key string with a zero counter start. Encrypting and
 * decrypting are the same operation, so what it encrypts it decrypts again (local records, chat
 * plus tokens, emoticon heads served by the local server replacement).
 */
package com.kakao.talk.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class SimpleEncryptionNative {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private SimpleEncryptionNative() {
	}

	/** The first length bytes of data, en- or decrypted; the result has the same length. */
	static byte[] crypt(byte[] data, int length, String key, int keyLength) {
		byte[] keyBytes = key.getBytes(UTF8);
		keyBytes = Arrays.copyOf(keyBytes, Math.max(0, Math.min(keyLength, keyBytes.length)));
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyBytes);
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data, 0, Math.min(length, data.length));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] encryptKtString(String str, int length, String key, int keyLength) {
		return crypt(str.getBytes(), length, key, keyLength);
	}

	static String decryptKtString(byte[] data, int length, String key, int keyLength) {
		return new String(crypt(data, length, key, keyLength));
	}

	static byte[] decryptKtByte(byte[] data, int length, String key, int keyLength) {
		return crypt(data, length, key, keyLength);
	}
}
