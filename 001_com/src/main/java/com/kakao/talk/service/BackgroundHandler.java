/*
 * Stamps the service's backgroundTime with the current time, which WakeUpHandler compares against
 * the background keep interval, then asks the application to synchronize friends if stale.
 */
package com.kakao.talk.service;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.application.GlobalApplication;

final class BackgroundHandler extends NotificationHandlerBase {
  final MessengerService service;

  BackgroundHandler(MessengerService service) {
    this.service = service;
  }

  @Override
  public final void onMessage(Message msg) {
    service.backgroundTime = System.currentTimeMillis();
    GlobalApplication.getInstance().synchronizeFriendsIfStale();
  }
}
