/*
 * On each message, drops the LocoManager connection when four things hold: a positive background
 * keep interval is configured, the app is in the background, it has stayed there longer than that
 * interval since the service's backgroundTime, and the connection is alive. It then schedules the
 * daily PageTracker upload and cancels AppManager tasks.
 */
package com.kakao.talk.service;

import android.os.Message;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.loco.ConnectionManager;
import com.kakao.talk.loco.LocoManager;

final class WakeUpHandler extends NotificationHandlerBase {
  final MessengerService service;

  WakeUpHandler(MessengerService service) {
    this.service = service;
  }

  @Override
  public final void onMessage(Message msg) {
    Logger.debug("wake up from AlarmManager");
    long backgroundKeepInterval = ConnectionManager.getConnectionInfo().getBackgroundKeepInterval();
    // Zero or a negative value disables the check. Example: an interval of 600,000 ms with
    // backgroundTime 700,000 ms ago drops a live connection.
    if (backgroundKeepInterval > 0) {
      ApplicationHelper.getInstance();
      if (ApplicationHelper.isAppInBackground() && System.currentTimeMillis() - service.backgroundTime > backgroundKeepInterval &&
          LocoManager.getInstance().isAlive()) {
        LocoManager.getInstance().disconnect("Time over backgroundKeepInterval", false);
      }
    }
    PageTracker.getInstance().scheduleDailyUpload();

    AppManager.getInstance();
    AppManager.cancelTasks();
  }
}
