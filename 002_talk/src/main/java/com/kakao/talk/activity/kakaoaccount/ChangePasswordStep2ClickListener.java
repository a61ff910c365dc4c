/*
 * Forwards a button click to ChangePasswordStep2Activity.submit, which checks and sends the code;
 * the listener keeps no state of its own.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ChangePasswordStep2ClickListener implements View.OnClickListener {
   private ChangePasswordStep2Activity activity;

   ChangePasswordStep2ClickListener(ChangePasswordStep2Activity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
