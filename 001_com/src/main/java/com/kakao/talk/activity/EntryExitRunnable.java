/*
 * Task that finishes the entry activity and then resets the config loader's session state. The
 * getInstance result is discarded.
 */
package com.kakao.talk.activity;

import com.kakao.talk.appmanager.LocoConfigLoader;

final class EntryExitRunnable implements Runnable {
  final BaseEntryActivity activity;

  EntryExitRunnable(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.finish();
    LocoConfigLoader.getInstance();
    LocoConfigLoader.resetSessionState();
  }
}
