/*
 * Provides one shared AES cipher keyed from the signed-in account id for encrypting and decrypting
 * strings. Calls on the single cipher are serialized on the instance lock.
 */
package com.kakao.talk.appmanager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.kakao.talk.util.AesCipher;

/**
 * User level encryption implementation.
 */
@Singleton
public final class UserCipher {
	private AesCipher cipher;
	
	/**
	 * Reads the account id from AppSettings, which is declared as this singleton's dependency.
	 */
	@SingletonConstructor(dependencies = AppSettings.class)
	UserCipher() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		this(AppSettings.getInstance().getAccountId());
	}
	
	private UserCipher(final long userId) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		// An id of zero or below means no account is ready, so construction fails rather than
		// build a cipher from it.
		if (userId <= 0) {
			throw new IllegalStateException("userId is not ready.");
		}
		cipher = new AesCipher(userId);
	}
	
	public static UserCipher getInstance(){
	    return SingletonManager.getInstance(UserCipher.class);
	}
	
	/**
	 * Both encrypt and decrypt lock the same instance, so they never run on the cipher at the same
	 * time.
	 */
	public String encrypt(final String plainText) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {	
		synchronized(this){
			return cipher.encrypt(plainText);
		}
	}
	public String decrypt(final String cipherText)  throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		synchronized(this){
			return cipher.decrypt(cipherText);
		}
	}
}
