package com.kakao.talk.net;

/**
 * An array index that holds no value of the asked type.
 */
public final class JsonIndexException extends Exception {
  public JsonIndexException(final String message) {
    super(message);
  }
}
