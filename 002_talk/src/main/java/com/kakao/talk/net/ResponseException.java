package com.kakao.talk.net;

/**
 * A reply that lacks what the reader needs.
 */
public final class ResponseException extends Exception {
  public ResponseException(final String message) {
    super(message);
  }
}
