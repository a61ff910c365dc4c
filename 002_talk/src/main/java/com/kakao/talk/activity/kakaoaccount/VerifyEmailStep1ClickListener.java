/*
 * Hands each click, whatever view was clicked, straight to the step-1 activity's submit method;
 * the listener keeps no other state.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class VerifyEmailStep1ClickListener implements View.OnClickListener {
   private VerifyEmailStep1Activity activity;

   VerifyEmailStep1ClickListener(VerifyEmailStep1Activity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
