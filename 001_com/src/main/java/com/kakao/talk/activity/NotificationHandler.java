/*
 * Message handler that forwards each message to the activity's handleNotification without reading
 * the message contents.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class NotificationHandler extends NotificationHandlerBase {
  final NotificationBaseActivity activity;

  NotificationHandler(NotificationBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onMessage(Message message) {
    activity.handleNotification();
  }
}
