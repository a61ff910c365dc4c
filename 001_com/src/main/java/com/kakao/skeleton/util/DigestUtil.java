package com.kakao.skeleton.util;

import com.kakao.talk.background.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.log.Logger;

public final class DigestUtil {
    private DigestUtil() {
    }

    public static String hash(String str) {
        if (org.apache.commons.lang3.StringUtils.isBlank(str)) {
            return str;
        }
        return digest(StringTable.digestSalt + str, StringTable.digestAlgorithm);
    }

    public static String digest(String str, String str2) {
        if (str == null) {
            return null;
        }
        try {
            byte[] bytes = str.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(str2);
            messageDigest.reset();
            messageDigest.update(bytes);
            return StringUtils.toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e);
            throw new RuntimeException(e);
        }
    }
}
