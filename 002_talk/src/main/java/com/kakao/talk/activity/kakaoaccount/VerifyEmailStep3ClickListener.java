/*
 * Hands each click, whatever view was clicked, straight to the step-3 activity's submit method;
 * the listener keeps no other state.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class VerifyEmailStep3ClickListener implements View.OnClickListener {
   private VerifyEmailStep3Activity activity;

   VerifyEmailStep3ClickListener(VerifyEmailStep3Activity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
