/*
 * Handles a ping request. When PushManager reports on-demand availability, no ping is sent, and
 * the connection is dropped only if the application says it should be reset. Otherwise a
 * foreground ping is sent unless a reconnect alarm is still pending.
 */
package com.kakao.talk.service;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.util.DateTimeUtils;

final class PingHandler extends NotificationHandlerBase {
  final MessengerService service;

  PingHandler(MessengerService service) {
    this.service = service;
  }

  @Override
  public final void onMessage(Message msg) {
    PushManager pushManager = PushManager.getInstance();
    if (pushManager.isOnDemandAvailable()) {
      if (GlobalApplication.getInstance().shouldResetConnection()) {
        service.prepareForDisconnect();

        LocoManager.getInstance().disconnect("Need ping but AOM is available.", false);
      }
    } else {
      if (service.reconnectAlarmTime > System.currentTimeMillis()) {
        Logger.debug(String.format("already set reconnect alarm (%s), skip ping failed process",
            DateTimeUtils.formatShortDateTime(service.reconnectAlarmTime)));
      } else {
        LocoManager.getInstance().sendForegroundPing("Need ping");
      }
    }

    // Runs after both branches, so every message ends with a push wakeup.
    pushManager.wakeup();
  }
}
