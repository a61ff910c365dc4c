/*
 * Message handler that dismisses progress and shows an error dialog. The message object may carry
 * the string resource id as an Integer.
 */
package com.kakao.talk.activity;

import android.content.Context;
import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

final class EntryToastHandler extends NotificationHandlerBase {
  final BaseEntryActivity activity;

  EntryToastHandler(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onMessage(Message message) {
    int resourceId = R.string.error_connect_open_channel;
    Object obj = message.obj;
    // A null or non-Integer object falls back to the open-channel error string.
    if (obj != null && obj instanceof Integer) {
      resourceId = (Integer)obj;
    }
    activity.dialogHelper.dismissProgress();
    NotificationHelper.showErrorDialogForContext((Context)activity.activity, resourceId);
  }
}
