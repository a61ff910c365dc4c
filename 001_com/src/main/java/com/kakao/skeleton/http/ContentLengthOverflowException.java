package com.kakao.skeleton.http;

/**
 * Checked exception with a fixed message; it does not extend ResponseHeaderException.
 */
public final class ContentLengthOverflowException extends Exception {
  public ContentLengthOverflowException() {
    super("Overflow content length");
  }
}
