package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.image.ErrorReporter;

/**
 * The server sent a code for the password change to the verifying e-mail: step 2 asks for it. The step is stored first, so the entry screens resume at ChangePasswordStep2Activity until the flow ends.
 */
final class ChangePasswordRequestCallback extends ErrorReporter {
   final ChangePasswordStep1Activity activity;

   ChangePasswordRequestCallback(ChangePasswordStep1Activity activity) {
      super(true);
      this.activity = activity;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.activity.preferences.setKakaoAccountStep(AccountType.VerifyingPasswordStep2.getValue());
      this.activity.startActivity(new Intent(this.activity.self, ChangePasswordStep2Activity.class));
      this.activity.finish();
      return true;
   }
}
