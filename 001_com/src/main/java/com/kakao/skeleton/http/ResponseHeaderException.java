package com.kakao.skeleton.http;

/**
 * Checked exception for a rejected response header. The no-arg form uses a generic message.
 */
public class ResponseHeaderException extends Exception {
  public ResponseHeaderException() {
    super("Invalid response header");
  }

  public ResponseHeaderException(String message) {
    super(message);
  }
}
