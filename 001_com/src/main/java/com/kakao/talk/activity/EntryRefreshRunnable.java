/*
 * Task that runs the held entry activity's data load through the static loadEntryData.
 */
package com.kakao.talk.activity;

final class EntryRefreshRunnable implements Runnable {
  final BaseEntryActivity activity;

  EntryRefreshRunnable(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    BaseEntryActivity.loadEntryData(activity);
  }
}
