package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.image.ErrorReporter;

/**
 * The code was accepted: step 3 asks for the account's password. The step is stored first, so the entry screens resume at VerifyEmailStep3Activity until the flow ends.
 */
final class VerifyEmailCodeCallback extends ErrorReporter {
   final VerifyEmailStep2Activity activity;

   VerifyEmailCodeCallback(VerifyEmailStep2Activity activity) {
      super(true);
      this.activity = activity;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.activity.preferences.setKakaoAccountStep(AccountType.VerifyingEmailStep3.getValue());
      this.activity.startActivity(new Intent(this.activity.self, VerifyEmailStep3Activity.class));
      this.activity.finish();
      return true;
   }
}
