/*
 * Message handler that dismisses the progress indicator and then hands the entry activity to
 * finishEntryPreparation. The message content is ignored.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class EntryFinishHandler extends NotificationHandlerBase {
  final BaseEntryActivity activity;

  EntryFinishHandler(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onMessage(Message message) {
    activity.dialogHelper.dismissProgress();
    BaseEntryActivity.finishEntryPreparation(activity);
  }
}
