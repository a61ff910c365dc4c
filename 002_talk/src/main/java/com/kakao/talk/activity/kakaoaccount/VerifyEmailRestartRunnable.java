/*
 * Restarts e-mail verification at step 1 through the activity held by the given
 * VerifyEmailStep3Callback. It resets the stored step to Unknown, opens step 1, then closes that
 * activity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

final class VerifyEmailRestartRunnable implements Runnable {
   private VerifyEmailStep3Callback callback;

   VerifyEmailRestartRunnable(VerifyEmailStep3Callback callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.activity.preferences.setKakaoAccountStep(AccountType.Unknown.getValue());
      Intent intent = new Intent(this.callback.activity.self, VerifyEmailStep1Activity.class);
      this.callback.activity.startActivity(intent);
      this.callback.activity.finish();
   }
}
