/*
 * Wraps three SimpleEncryptionNative routines that take explicit data and key lengths, plus
 * helpers that compute those lengths. For string keys and text, the helpers pass byte counts from
 * getBytes() in the platform default charset, so "é" counts 2 in UTF-8, not 1.
 * decryptWithDefaultKey instead passes defaultKey.length(), a char count. The helpers lock the
 * class, then call the synchronized wrappers on the same reentrant monitor.
 */
package com.kakao.talk.util;

import com.kakao.talk.config.Constants;

/**
 * Static wrappers around routines in the "simpleencryption" native library, answered here by the
 * SimpleEncryptionNative stand-in. Every call takes the class lock, so only one call runs at a time.
 */
public class SimpleEncryption {
  public final static String defaultKey = Constants.ENCRYPTION_KEY;

  public static synchronized byte[] encryptKtString(String text, int textLength, String key, int keyLength) {
    return SimpleEncryptionNative.encryptKtString(text, textLength, key, keyLength);
  }

  public static synchronized String decryptKtString(byte[] data, int dataLength, String key, int keyLength) {
    return SimpleEncryptionNative.decryptKtString(data, dataLength, key, keyLength);
  }

  public static synchronized byte[] decryptKtByte(byte[] data, int dataLength, String key, int keyLength) {
    return SimpleEncryptionNative.decryptKtByte(data, dataLength, key, keyLength);
  }

  public static byte[] encryptString(String text, String key) {
    synchronized (SimpleEncryption.class) {
      // A null text or key throws NullPointerException before the native call.
      return encryptKtString(text, text.getBytes().length, key, key.getBytes().length);
    }
  }

  public static String decryptString(byte[] data, String key) {
    synchronized (SimpleEncryption.class) {
      return decryptKtString(data, data.length, key, key.getBytes().length);
    }
  }

  public static byte[] decryptWithDefaultKey(byte[] data) {
    synchronized (SimpleEncryption.class) {
      return decryptKtByte(data, data.length, defaultKey, defaultKey.length());
    }
  }

  public static byte[] decryptBytes(byte[] data, String key) {
    synchronized (SimpleEncryption.class) {
      return decryptKtByte(data, data.length, key, key.getBytes().length);
    }
  }
}
