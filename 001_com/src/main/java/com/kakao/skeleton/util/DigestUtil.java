/*
 * Hashes strings with a configured salt and algorithm, returning the digest bytes as converted by
 * StringUtils.toHex.
 */
package com.kakao.skeleton.util;

import com.kakao.talk.background.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.log.Logger;

public final class DigestUtil {
    private DigestUtil() {
    }

    public static String hash(String text) {
        // Null, empty or whitespace-only text comes back unchanged and unhashed.
        if (org.apache.commons.lang3.StringUtils.isBlank(text)) {
            return text;
        }
        // The salt is prepended, so a given input, salt and algorithm always give the same output.
        return digest(StringTable.digestSalt + text, StringTable.digestAlgorithm);
    }

    public static String digest(String text, String algorithm) {
        if (text == null) {
            return null;
        }
        try {
            // getBytes() uses the platform default charset, so non-ASCII text depends on that
            // setting.
            byte[] bytes = text.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(bytes);
            return StringUtils.toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is logged and then rethrown unchecked.
            Logger.error(e);
            throw new RuntimeException(e);
        }
    }
}
