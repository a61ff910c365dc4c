/*
 * Decodes Base64 text and XORs its bytes with the key string's bytes, repeating the key as needed.
 * It then builds a String from the result using the platform default charset.
 */
package com.kakao.talk.util;

import com.kakao.skeleton.util.Base64Codec;

public abstract class XorCipher {
    private static byte[] xorBytes(byte[] data1, byte[] data2) {
        byte[] result = new byte[data1.length];
        for (int i = 0; i < data1.length; i++) {
            // The key cycles by index modulo its length, so with a 3-byte key, data byte 4 uses
            // key byte 1; an empty key throws ArithmeticException.
            result[i] = (byte) (data1[i] ^ data2[i % data2.length]);
        }
        return result;
    }

    public static String xorDecode(String data1, String kk) {
        return new String(xorBytes(Base64Codec.decode(data1), kk.getBytes()));
    }
}
