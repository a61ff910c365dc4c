/*
 * Task that terminates the application through the application helper when run. The held entry
 * activity is not touched.
 */
package com.kakao.talk.activity;

import com.kakao.skeleton.application.ApplicationHelper;

final class EntryProgressDismissRunnable implements Runnable {
  final BaseEntryActivity activity;

  EntryProgressDismissRunnable(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ApplicationHelper.getInstance().terminateApp();
  }
}
