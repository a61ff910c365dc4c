/*
 * Decodes strings by passing each call to one AesCipher built from the constructor's key.
 */
package com.kakao.skeleton.util;

public final class StringDecoder {
  private AesCipher delegate;

  public StringDecoder(byte[] key) {
    this.delegate = new AesCipher(key);
  }

  public final String decode(String encrypted) {
    return this.delegate.decrypt(encrypted);
  }
}
