package com.kakao.talk.billing.iab;

import android.text.TextUtils;

import com.kakao.talk.billing.util.Base64;
import com.kakao.talk.billing.util.Base64DecoderException;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies the signatures of in-app purchase data.
 */
public final class Security2 {
    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key. Throws IllegalArgumentException if the key is malformed.
     */
    private static PublicKey decodePublicKey(final String base64PublicKey) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        } catch (Base64DecoderException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns false if the signed data is null. Otherwise, if a signature is given, returns whether it matches the data under the public key;
     * an empty signature is rejected.
     */
    public static boolean verifyPurchase(final String base64PublicKey, final String signedData, final String signature) {
        return signedData != null && !TextUtils.isEmpty(signature) && verifySignature(decodePublicKey(base64PublicKey), signedData, signature);
    }

    private static boolean verifySignature(final PublicKey publicKey, final String signedData, final String signature) {
        try {
            final Signature instance = Signature.getInstance("SHA1withRSA");
            instance.initVerify(publicKey);
            instance.update(signedData.getBytes());
            if (!instance.verify(Base64.decode(signature))) {
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeyException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        } catch (Base64DecoderException e) {
            return false;
        }
        return true;
    }
}
