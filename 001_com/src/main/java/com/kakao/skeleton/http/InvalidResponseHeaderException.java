/*
 * Response header exception that always takes a caller-supplied message instead of the generic
 * default.
 */
package com.kakao.skeleton.http;

public final class InvalidResponseHeaderException extends ResponseHeaderException {
  public InvalidResponseHeaderException(String message) {
    super(message);
  }
}
