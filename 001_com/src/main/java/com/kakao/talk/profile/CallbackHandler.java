/*
 * Runs the owning CallbackRunnable's callback for any message it receives, on the looper of the
 * thread that created the handler.
 */
package com.kakao.talk.profile;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
  final CallbackRunnable parent;

  CallbackHandler(CallbackRunnable callbackRunnable) {
    this.parent = callbackRunnable;
  }

  @Override
  public final void handleMessage(Message msg) {
    this.parent.callback.run();
  }
}
