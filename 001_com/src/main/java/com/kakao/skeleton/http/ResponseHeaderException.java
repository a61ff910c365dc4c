package com.kakao.skeleton.http;

/**
 * Unchecked exception for a rejected response header. The no-arg form uses a generic message.
 */
public class ResponseHeaderException extends RuntimeException {
  public ResponseHeaderException() {
    super("Invalid response header");
  }

  public ResponseHeaderException(String message) {
    super(message);
  }
}
