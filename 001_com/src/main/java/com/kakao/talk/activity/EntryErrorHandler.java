/*
 * Message handler that dismisses any showing progress and shows progress again with the
 * server-connection error text, passing false as the second argument.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.R;

final class EntryErrorHandler extends NotificationHandlerBase {
  final BaseEntryActivity activity;

  EntryErrorHandler(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onMessage(Message message) {
    activity.dialogHelper.dismissProgress();
    activity.dialogHelper.showProgress(R.string.error_connect_server, false);
  }
}
