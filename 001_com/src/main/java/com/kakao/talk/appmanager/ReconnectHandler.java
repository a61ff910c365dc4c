/*
 * Success callback for a config-loader request created without a callback handler. It requests the
 * friend recommendation count only when heads-up is enabled, and always reports the response as
 * handled.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ReconnectHandler extends MainApiHandler {
  final LocoConfigLoader owner;

  ReconnectHandler(LocoConfigLoader locoConfigLoader) {
    super((Handler) null);
    owner = locoConfigLoader;
  }

  @Override
  public final boolean onSuccess(ResponseParser respJson) {
    if (AppSettings.getInstance().isHeadsUpEnabled()) {
      FriendRecommendManager.getInstance().requestRecommendCount();
    }
    return true;
  }
}
