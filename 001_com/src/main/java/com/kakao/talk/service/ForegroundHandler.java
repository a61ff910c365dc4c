/*
 * On each message, checks whether the package named in the service's preferences is still
 * installed. If it is not, it calls applyTheme with null and the manager's app info. It then wakes
 * LocoManager with a foreground reason, but only when canConnect allows it.
 */
package com.kakao.talk.service;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.loco.LocoManager;

final class ForegroundHandler extends NotificationHandlerBase {
  final MessengerService service;

  ForegroundHandler(MessengerService service) {
    this.service = service;
  }

  @Override
  public final void onMessage(Message msg) {
    ThemeManager themeManager = ThemeManager.getInstance();
    if (!themeManager.isPackageInstalled(service.preferences.getAppPackageName())) {
      themeManager.applyTheme(null, themeManager.getAppInfo());
    }

    if (LocoManager.getInstance().canConnect()) {
      LocoManager.getInstance().wakeUp("Foregound Application.", true);
    }
  }
}
