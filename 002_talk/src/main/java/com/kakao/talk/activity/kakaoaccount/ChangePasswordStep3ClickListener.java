/*
 * Forwards a button click to ChangePasswordStep3Activity.submit, which validates the passwords and
 * sends them; the listener keeps no state.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ChangePasswordStep3ClickListener implements View.OnClickListener {
   private ChangePasswordStep3Activity activity;

   ChangePasswordStep3ClickListener(ChangePasswordStep3Activity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
