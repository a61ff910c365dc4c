/*
 * Encrypts and decrypts UTF-8 strings with one AES key derived in the constructor from a fixed
 * password and the given salt, exchanging ciphertext as Base64 text. Two Cipher objects are
 * initialized once, one per direction, and reused for every call. Null input returns null, and any
 * crypto failure is rethrown unchecked.
 */
package com.kakao.skeleton.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	private Cipher encryptor;
	private Cipher decryptor;
	private static final byte[] iv = new byte[0];
	private static final char[] password = new char[0];

	public AesCipher(String keyAlgorithm, String transformation, byte[] salt) {
		try {
			// The PBE spec asks for 2 iterations and a 256-bit key, and the derived bytes are
			// rewrapped as an AES key.
			SecretKeySpec secretKeySpec = new SecretKeySpec(SecretKeyFactory.getInstance(keyAlgorithm)
                    .generateSecret(new PBEKeySpec(password, salt, 2, 256)).getEncoded(), "AES");
			encryptor = Cipher.getInstance(transformation);
			// Mode 1 is Cipher.ENCRYPT_MODE and 2 is DECRYPT_MODE; both share the key and IV, so
			// decrypt reverses encrypt.
			encryptor.init(1, secretKeySpec, new IvParameterSpec(iv));
			decryptor = Cipher.getInstance(transformation);
			decryptor.init(2, secretKeySpec, new IvParameterSpec(iv));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public AesCipher(byte[] salt) {
		this("", "AES/CBC/PKCS5Padding", salt);
	}

	public final String encrypt(String plainStr) {
		String string;
		// A Cipher keeps state between doFinal calls, so the instance lock keeps concurrent
		// callers from sharing one in mid-use.
		synchronized (this) {
			if (plainStr == null) {
				string = null;
			} else {
				try {
					string = new String(Base64Codec.encode(encryptor.doFinal(plainStr.getBytes("UTF-8"))));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return string;
	}

    public final String decrypt(String s) {
		String string;
		synchronized (this) {
			if (s == null) {
				string = null;
			} else {
				try {
					string = new String(decryptor.doFinal(Base64Codec.decode(s)), "UTF-8");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return string;
	}
}
