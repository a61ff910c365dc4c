/*
 * Task that passes the held entry activity to the static startEntry when run.
 */
package com.kakao.talk.activity;

final class EntryRetryRunnable implements Runnable {
  final BaseEntryActivity activity;

  EntryRetryRunnable(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    BaseEntryActivity.startEntry(activity);
  }
}
