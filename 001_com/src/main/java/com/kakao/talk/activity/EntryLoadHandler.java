package com.kakao.talk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the end of the entry's configuration load: the progress dialog closes and the entry
 * goes on to the setup check.
 */
final class EntryLoadHandler extends Handler {
  final BaseEntryActivity activity;

  EntryLoadHandler(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message) {
    activity.dialogHelper.dismissProgress();
    BaseEntryActivity.finishEntryPreparation(activity);
  }
}
