/*
 * Task that asks the global application to initialize its service when run. The held activity is
 * not touched.
 */
package com.kakao.talk.activity;

import com.kakao.talk.application.GlobalApplication;

final class EntryCleanupRunnable implements Runnable {
  final BaseEntryActivity activity;

  EntryCleanupRunnable(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    GlobalApplication.getInstance2().initializeService();
  }
}
