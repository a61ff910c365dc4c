package com.kakao.talk.util;

import com.kakao.talk.config.Constants;

/**
 * Static wrappers around routines in the "simpleencryption" native library, answered here by the
 * SimpleEncryptionNative stand-in. Every call takes the class lock, so only one call runs at a time.
 */
public class SimpleEncryption {
  public final static String defaultKey = Constants.ENCRYPTION_KEY;

  public static synchronized byte[] encryptKtString(String paramString1, int paramInt1, String paramString2, int paramInt2) {
    return SimpleEncryptionNative.encryptKtString(paramString1, paramInt1, paramString2, paramInt2);
  }

  public static synchronized String decryptKtString(byte[] paramArrayOfByte, int paramInt1, String paramString, int paramInt2) {
    return SimpleEncryptionNative.decryptKtString(paramArrayOfByte, paramInt1, paramString, paramInt2);
  }

  public static synchronized byte[] decryptKtByte(byte[] paramArrayOfByte, int paramInt1, String paramString, int paramInt2) {
    return SimpleEncryptionNative.decryptKtByte(paramArrayOfByte, paramInt1, paramString, paramInt2);
  }

  public static byte[] encryptString(String str, String Key) {
    synchronized (SimpleEncryption.class) {
      // Lengths are byte counts in the platform default charset. A null string or key throws
      // before the native call.
      return encryptKtString(str, str.getBytes().length, Key, Key.getBytes().length);
    }
  }

  public static String decryptString(byte[] str, String Key) {
    synchronized (SimpleEncryption.class) {
      return decryptKtString(str, str.length, Key, Key.getBytes().length);
    }
  }

  public static byte[] decryptWithDefaultKey(byte[] data) {
    synchronized (SimpleEncryption.class) {
      // Passes the key's char count, which equals its byte count only for single-byte characters.
      return decryptKtByte(data, data.length, defaultKey, defaultKey.length());
    }
  }

  public static byte[] decryptBytes(byte[] data, String Key) {
    synchronized (SimpleEncryption.class) {
      return decryptKtByte(data, data.length, Key, Key.getBytes().length);
    }
  }
}
