package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * The verified e-mail and its password were accepted: the account is connected. When the server
 * refuses the verification (a positive status), the user is told and the flow restarts at step 1.
 */
final class VerifyEmailStep3Callback extends ErrorReporter {
   final VerifyEmailStep3Activity activity;

   VerifyEmailStep3Callback(VerifyEmailStep3Activity activity) {
      super(true);
      this.activity = activity;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.activity.onAccountConnected(this.activity.preferences.getVerifyingEmail(), false);
      return true;
   }

   @Override
   public final boolean onError(String message, int code) {
      if(code > 0) {
         NotificationHelper.showOptionalDialog(message, new VerifyEmailRestartRunnable(this), false);
         return true;
      }
      return super.onError(message, code);
   }
}
