/*
 * Applies a server config response from the task queue and notifies the revision topic while
 * approval is pending. It asks the owning loader for a completion sync when the response says it
 * is not complete.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;

final class ResponseDispatchTask implements Runnable {
  final ReadableObject response;
  final ResponseDispatchHandler handler;

  ResponseDispatchTask(ResponseDispatchHandler responseDispatchHandler, ReadableObject response) {
    this.handler = responseDispatchHandler;
    this.response = response;
  }

  @Override
  public final void run() {
    try {
      LocoConfigLoader.applyServerConfig(this.response);
      if (AppSettings.getInstance().isWaitingForApproval()) {
        NotificationCenter.getInstance().notifyWithoutData(LocoConfigLoader.locoRevisionKey);
      }

      // A missing completed field counts as true, so only an explicit false triggers the extra
      // sync. Any exception, including one from applying the config, is logged and dropped.
      final boolean completed = response.optBoolean(Constants.COMPLETED, true);
      if (!completed) {
        handler.owner.requestCompletionSync();
      }
    }
    catch (Exception e) {
      Logger.error(e);
    }
  }
}
