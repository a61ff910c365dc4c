/*
 * Handles the reply to the final change-password request: on success it resets the stored step to
 * Unknown, so the entry screens hide the resume row, and closes step 3.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class ChangePasswordResultCallback extends ErrorReporter {
   private ChangePasswordStep3Activity activity;

   ChangePasswordResultCallback(ChangePasswordStep3Activity activity) {
      super(true);
      this.activity = activity;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.activity.preferences.setKakaoAccountStep(AccountType.Unknown.getValue());
      this.activity.finish();
      return true;
   }
}
