/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived for one user. The
 * constructor turns the user id into a salt and derives a 256-bit key through a password-based key
 * factory. It then prepares one Cipher for each direction. encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it, and both reuse those two Cipher objects on every call.
 */
package com.kakao.talk.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import com.kakao.skeleton.util.Base64Codec;

public final class AesCipher {
    private static final byte[] emptyIv = new byte[0];
    private static final char [] emptyPassword = new char[0];
    private byte[] salt = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher(long userId) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // A non-positive id is rejected here, so buildSalt's own non-positive branch is never
        // reached from this constructor.
        if (userId <= 0)
            throw new IllegalStateException("userId is not ready.");

        salt = buildSalt(userId);

        SecretKeyFactory factory = SecretKeyFactory.getInstance("");
        // Changing the iteration count (2), the key length (256 bits) or the salt produces a
        // different key, and text encrypted earlier can then no longer be decrypted.
        KeySpec spec = new PBEKeySpec(emptyPassword, salt, 2, 256);
        SecretKey tmp = factory.generateSecret(spec);
        // Only the raw derived bytes are kept, rewrapped as an AES key.
        SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");

        encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(emptyIv));

        decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(emptyIv));
    }

    private static byte[] buildSalt(long userId) throws UnsupportedEncodingException {
        byte[] loid = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        if (userId <= 0) {
            return loid;
        }

        // The decimal digits of the id are copied as UTF-8 into the 16-byte array, left-aligned
        // and zero-padded. For example, id 12345 gives the bytes of '1' to '5' followed by eleven
        // zeros, and digits past the 16th are dropped.
        byte[] idData = String.valueOf(userId).getBytes("UTF-8");
        for (int i = 0; i < loid.length; i++) {
            if (idData.length > i) {
                loid[i] = idData[i];
            }
        }

        return loid;
    }

    public final String encrypt(String src) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // Cipher objects keep state between doFinal calls and are not thread-safe, so both methods
        // lock the same instance.
        synchronized (this) {
            // Null, empty or whitespace-only input is returned unchanged and is not encrypted.
            if (!StringUtils.isBlank(src)) {
                return new String(Base64Codec.encode(encryptCipher.doFinal(src.getBytes("UTF-8"))));
            }

            return src;
        }
    }

    public final String decrypt(String src) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        synchronized (this) {
            if (!StringUtils.isBlank(src)) {
                // A wrong key or corrupt ciphertext surfaces from doFinal as BadPaddingException
                // or IllegalBlockSizeException.
                return new String(decryptCipher.doFinal(Base64Codec.decode(src)), "UTF-8");
            }

            return src;
        }
    }
}
