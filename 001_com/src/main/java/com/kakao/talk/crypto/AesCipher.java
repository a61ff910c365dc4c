/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding. Each instance
 * derives its key once, by password-based derivation from the class's fixed password, salt and IV.
 * Ciphertext travels as Base64 text through Base64Codec, so the output of encrypt is exactly what
 * decrypt expects. CookieCache holds one shared instance for the contents of its files.
 */
package com.kakao.talk.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{
    private static final byte[] IV;
    private static final char[] PASSWORD;
    private static final byte[] SALT;
    private Cipher decryptCipher;
    private Cipher encryptCipher;

    static {
        SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        IV = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        PASSWORD = new char[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R' };
    }

    private AesCipher(final String keyAlgorithm, final String transformation, final byte[] salt) {
        try {
            // The derivation runs 2 iterations and asks for a 256-bit key. Only the derived key
            // bytes are kept, rewrapped as a plain AES key spec for the transformation cipher.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(SecretKeyFactory.getInstance(keyAlgorithm).generateSecret(new PBEKeySpec(AesCipher.PASSWORD, salt, 2, 256)).getEncoded(), "AES");
            (this.encryptCipher = Cipher.getInstance(transformation)).init(1, secretKeySpec, new IvParameterSpec(AesCipher.IV));
            (this.decryptCipher = Cipher.getInstance(transformation)).init(2, secretKeySpec, new IvParameterSpec(AesCipher.IV));
        }
        catch (GeneralSecurityException ex) {
            // Any algorithm or provider lookup failure becomes an unchecked exception.
            // Construction therefore either leaves both ciphers initialized, for encrypt and
            // decrypt respectively, or throws.
            throw new RuntimeException(ex);
        }
    }

    public AesCipher() {
        this("PBEWITHSHAAND256BITAES-CBC-BC", "AES/CBC/PKCS5Padding", AesCipher.SALT);
    }

    /**
     * Reverses encrypt by decoding the Base64 text to bytes, decrypting them and reading the
     * result as UTF-8. Null passes through as null, and malformed Base64, bad padding or a
     * mismatched key all end in a RuntimeException.
     */
    public final String decrypt(final String str) {
        if (str == null) {
            return null;
        }
        try {
            return new String(this.decryptCipher.doFinal(Base64Codec.decode(str)), "UTF-8");
        }
        catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    /**
     * Encrypts the UTF-8 bytes and Base64-encodes the ciphertext, so the output length is a
     * multiple of 4. doFinal returns each cipher to its initialized state, which lets the same two
     * cipher objects serve every call.
     */
    public final String encrypt(final String str) {
        if (str == null) {
            return null;
        }
        try {
            return new String(Base64Codec.encode(this.encryptCipher.doFinal(str.getBytes("UTF-8"))));
        }
        catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }
}
