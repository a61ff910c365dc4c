/*
 * Handles the reply to the code check in change-password step 2. On success it opens step 3 with
 * the entered code in the intent under PrefKeys.VERIFY_CODE, then closes step 2.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class PasswordStep2Callback extends ErrorReporter {
   private ChangePasswordStep2Activity activity;
   /**
    * Holds the code typed in step 2, not a password; step 3 sends it back with the new password.
    */
   private String password;

   PasswordStep2Callback(ChangePasswordStep2Activity activity, String password) {
      super(true);
      this.activity = activity;
      this.password = password;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      Intent intent = new Intent(this.activity.self, ChangePasswordStep3Activity.class);
      intent.putExtra(PrefKeys.VERIFY_CODE, this.password);
      this.activity.startActivity(intent);
      this.activity.finish();
      return true;
   }
}
