package com.kakao.talk.net.send;

/**
 * Current chatlog send state
 */
enum SendState {
  /**
   * Chatlog send ready.
   */
  Ready,

  /**
   * Sending chatlog
   */
  Sending,

  /**
   * Chatlog send was successful
   */
  Done,

  /**
   * Sending chatlog canceled
   */
  Cancelled
}
