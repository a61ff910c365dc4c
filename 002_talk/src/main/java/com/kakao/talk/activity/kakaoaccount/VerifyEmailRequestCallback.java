package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.image.ErrorReporter;

/**
 * The server sent a code to the verifying e-mail: step 2 asks for it. The step is stored first, so the entry screens resume at VerifyEmailStep2Activity until the flow ends.
 */
final class VerifyEmailRequestCallback extends ErrorReporter {
   final VerifyEmailStep1Activity activity;

   VerifyEmailRequestCallback(VerifyEmailStep1Activity activity) {
      super(true);
      this.activity = activity;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.activity.preferences.setKakaoAccountStep(AccountType.VerifyingEmailStep2.getValue());
      this.activity.startActivity(new Intent(this.activity.self, VerifyEmailStep2Activity.class));
      this.activity.finish();
      return true;
   }
}
