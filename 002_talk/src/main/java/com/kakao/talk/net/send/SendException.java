/*
 * Checked exception for chat send errors, with or without a message.
 */
package com.kakao.talk.net.send;

public final class SendException extends Exception {
  public SendException() {
    super();
  }

  public SendException(String message) {
    super(message);
  }
}
