package com.kakao.skeleton.http;

/**
 * Unchecked exception with a fixed message; it does not extend ResponseHeaderException.
 */
public final class ContentLengthOverflowException extends RuntimeException {
  public ContentLengthOverflowException() {
    super("Overflow content length");
  }
}
