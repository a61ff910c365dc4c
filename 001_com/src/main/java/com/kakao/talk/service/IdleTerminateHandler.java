/*
 * When PushManager reports on-demand availability, the service is prepared, the connection is
 * dropped with the reason "Became Idle" and a full push wakeup is requested. Otherwise the
 * connection stays up and only log lines are written. In both cases it then evicts soft bitmap
 * cache entries, requests garbage collection and queues a DbSyncRunnable, built with this handler,
 * as a heavy task.
 */
package com.kakao.talk.service;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.util.DateTimeUtils;

final class IdleTerminateHandler extends NotificationHandlerBase {
  final MessengerService service;

  IdleTerminateHandler(MessengerService service) {
    this.service = service;
  }

  @Override
  public final void onMessage(Message msg) {
    PushManager aom = PushManager.getInstance();
    if (aom.isOnDemandAvailable()) {
      service.prepareForDisconnect();

      LocoManager.getInstance().disconnect("Became Idle", false);

      aom.wakeupFull();
    } else {
      // Only logs; no alarm is set or changed and no disconnect happens in this branch.
      if (service.reconnectAlarmTime > System.currentTimeMillis()) {
        Logger.debug(String.format("already set reconnect alarm (%s), skip ping failed process",
            DateTimeUtils.formatShortDateTime(service.reconnectAlarmTime)));
      }
      Logger.info("messenger not terminated cause of pushManager.isServiceAvailable is false");
    }

    BitmapCache.getInstance().evictSoft();

    System.gc();

    TaskQueue.getInstance();
    TaskQueue.postHeavyTask(new DbSyncRunnable(this));
  }
}
