/*
 * Derives a 256-bit AES key from the caller's salt with a password-based key factory at 2
 * iterations, then builds one encryptor and one decryptor that share that key and IV. encrypt
 * turns UTF-8 text into Base64 ciphertext, and decrypt reverses it. Null input returns null, and
 * every failure is rethrown as a RuntimeException.
 */
package com.kakao.talk.background;

import com.kakao.skeleton.util.Base64Codec;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private static final char[] password = {};
    private static final byte[] iv = new byte[]{};

    private Cipher encryptor;
    private Cipher decryptor;

    public AesCipher(byte[] salt) {
        this("", "AES/CBC/PKCS5Padding", salt);
    }

    public AesCipher(String keyAlgorithm, String transform, byte[] salt) {
        try {
            // Iteration count 2 and key length 256 bits, so the derived key is 32 bytes.
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, 2, 256);
            SecretKeyFactory kf = SecretKeyFactory.getInstance(keyAlgorithm);
            byte[] keyEncoded = kf.generateSecret(keySpec).getEncoded();
            // The derived bytes are used directly as the AES key, so the same salt always gives
            // the same key.
            SecretKeySpec key = new SecretKeySpec(keyEncoded, "AES");

            // Both ciphers are initialised once. The JCE resets a cipher to its initialised state
            // after doFinal, so each call can reuse them.
            encryptor = Cipher.getInstance(transform);
            encryptor.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            decryptor = Cipher.getInstance(transform);
            decryptor.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public final String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }

        try {
            byte[] encrypted = encryptor.doFinal(plainText.getBytes("UTF-8"));
            return new String(Base64Codec.encode(encrypted));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final String decrypt(String encryptedString) {
        if (encryptedString == null) {
            return null;
        }

        try {
            byte[] encrypted = Base64Codec.decode(encryptedString);
            // Base64 is decoded first, then decrypted, then decoded as UTF-8. A wrong salt or
            // damaged text makes doFinal throw, and the catch below wraps that.
            return new String(decryptor.doFinal(encrypted), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
