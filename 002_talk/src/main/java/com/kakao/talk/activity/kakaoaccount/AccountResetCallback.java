package com.kakao.talk.activity.kakaoaccount;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.background.NotificationHelper;
import android.app.Activity;

/**
 * The friends were reloaded after the account was connected: the progress closes and the screen
 * returns RESULT_OK, as a connection without reload does at once.
 */
final class AccountResetCallback extends Handler {
   private AccountResetHandler handler;

   AccountResetCallback(AccountResetHandler handler) {
      this.handler = handler;
   }

   public final void handleMessage(Message message) {
      BaseKakaoAccountActivity activity = this.handler.activity;
      activity.dialogHelper.dismissProgress();
      NotificationHelper.showToast(activity.getString(2131296772), 0);
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
   }
}
