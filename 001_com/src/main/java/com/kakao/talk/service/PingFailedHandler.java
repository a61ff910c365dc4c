/*
 * Picks a recovery path for a failed ping. When an activity is present, it calls the service's
 * foreground failure handler. Otherwise it calls the background handler, unless a reconnect alarm
 * is still pending.
 */
package com.kakao.talk.service;

import android.os.Message;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.util.DateTimeUtils;

final class PingFailedHandler extends NotificationHandlerBase {
  final MessengerService service;

  PingFailedHandler(MessengerService service) {
    this.service = service;
  }

  @Override
  public final void onMessage(Message msg) {
    if (ActivityStatusManager.getInstance().hasActivity()) {
      service.handlePingFailureInForeground("ping failed");
    } else {
      // A reconnectAlarmTime later than now means an alarm is already set, so background recovery
      // is skipped and only logged.
      if (service.reconnectAlarmTime > System.currentTimeMillis()) {
        Logger.debug(String.format("already set reconnect alarm (%s), skip ping failed process",
            DateTimeUtils.formatShortDateTime(service.reconnectAlarmTime)));
      } else {
        service.handlePingFailureInBackground("ping failed");
      }
    }
  }
}
