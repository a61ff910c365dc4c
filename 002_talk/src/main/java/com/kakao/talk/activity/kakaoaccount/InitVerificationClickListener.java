/*
 * Resumes an unfinished flow from the entry screen: the stored step is mapped to an AccountType
 * and the matching step screen is started. Only the four verifying steps have a target. Any other
 * value, Unknown included, falls to default and the click does nothing.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class InitVerificationClickListener implements View.OnClickListener {
   private InitKakaoAccountActivity activity;

   InitVerificationClickListener(InitKakaoAccountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      switch(AccountType.fromValue(this.activity.preferences.getKakaoAccountStep())) {
      case VerifyingEmailStep2:
         this.activity.startActivity(new Intent(this.activity.self, VerifyEmailStep2Activity.class));
         return;
      case VerifyingPasswordStep2:
         this.activity.startActivity(new Intent(this.activity.self, ChangePasswordStep2Activity.class));
         return;
      case VerifyingPasswordStep3:
         this.activity.startActivity(new Intent(this.activity.self, ChangePasswordStep3Activity.class));
         return;
      case VerifyingEmailStep3:
         this.activity.startActivity(new Intent(this.activity.self, VerifyEmailStep3Activity.class));
         return;
      default:
      }
   }
}
