/*
 * Holds process-wide crypto state: one random 128-bit AES key, one AES/CBC encrypt cipher and one
 * decrypt cipher built from it with a fixed IV, and an RSA public key that wraps the AES key for
 * the handshake. Static fields initialise in declaration order, so aesKey must stay declared above
 * the two cipher fields that read it. The cipher factories log failures and return null instead of
 * throwing.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

/**
 * LOCO용 키교환 & 암호화 루틴들
 */
public final class LocoCrypto {

    private static final BigInteger modulus = new BigInteger("122927214551853100503064538700342222083316331283428575167116" +
            "385163001991221078283224198429419778986210513342694418793243339860364780636565625989307553487791914384681811809" +
            "893371905331633872795461912177511430339019389522422344412244758103353124369220703334874123065079448591539834842" +
            "265238392884289937367942937");
    private static final BigInteger exponent = new BigInteger("3");
    private static final byte[] iv = new byte[]{'l', 'o', 'c', 'o', 'f', 'o', 'r', 'e', 'v', 'e', 'r', 0, 0, 0, 0, 0};

    /**
     * This id goes into the handshake; any value other than AES_CBC128 makes createAesCipher log
     * an UnsupportedOperationException and leaves both ciphers null.
     */
    static final CipherType algorithm = CipherType.AES_CBC128;
    static final Key aesKey = generateAesKey();
    /**
     * Each cipher is reused for every message; after doFinal a JCE Cipher returns to its
     * initialised state with the same IV, so each call processes one message on its own.
     */
    private static Cipher decryptCipher = createAesCipher(algorithm, Cipher.DECRYPT_MODE);
    private static Cipher encryptCipher = createAesCipher(algorithm, Cipher.ENCRYPT_MODE);

    private LocoCrypto() {
    }

    /**
     * type 에 AES 모드를 결정
     * MODE 는 ENCRYPT 와 DECRYPT 둘중 하나.
     */
    private static Cipher createAesCipher(CipherType type, int mode) {
        // Remains null when the type is unsupported or init fails, because the catch below only
        // logs the error.
        Cipher cipher = null;

        try {
            switch (type) {
                case AES_CBC128:
                    cipher = Cipher.getInstance(type.transformation);
                    cipher.init(mode, aesKey, new IvParameterSpec(iv));
                    break;
                case AES_OFB128:
                case AES_CFB128:
                case RC4:
                    throw new UnsupportedOperationException("unsupport algorithm");
            }
        } catch (Exception e) {
            // Catches both JCE errors and the UnsupportedOperationException thrown for the other
            // cipher types.
            Logger.error(e);
        }

        return cipher;
    }

    public static byte[] decrypt(byte[] body) throws BadPaddingException, IllegalBlockSizeException {
        return decryptCipher.doFinal(body);
    }

    /**
     * Returns an RSA encrypt cipher for the built-in public key, or null for DH or on any error,
     * which is only logged.
     */
    static Cipher createRsaCipher(KeyType keyType) {
        Cipher cipher = null;

        try {
            switch (keyType) {
                case RSA:
                    RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);

                    cipher = Cipher.getInstance(keyType.transformation);
                    cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(publicKeySpec));
                    break;
                case DH:
                    throw new UnsupportedOperationException("unsupport algorithm");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return cipher;
    }

    /**
     * synchronized so concurrent senders never share the single encrypt Cipher mid-operation.
     */
    public synchronized static byte[] encrypt(byte[] body) throws BadPaddingException, IllegalBlockSizeException {
        return encryptCipher.doFinal(body);
    }

    private static Key generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            return keyGen.generateKey();
        } catch (Exception e) {
            // Unlike the cipher factories this throws, and because it runs from a static
            // initialiser, the failure aborts initialisation of LocoCrypto.
            throw new RuntimeException("Can not generate private KEY", e.getCause());
        }
    }
}
