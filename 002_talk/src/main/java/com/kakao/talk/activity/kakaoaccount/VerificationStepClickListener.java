/*
 * Same step routing as on the entry screen, started from the connected-account screen: each of the
 * four verifying steps opens its own screen, and Unknown or any other value leaves the click
 * without effect. No result is awaited and this screen stays open.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class VerificationStepClickListener implements View.OnClickListener {
   private ConnectedKakaoAccountActivity activity;

   VerificationStepClickListener(ConnectedKakaoAccountActivity activity) {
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
