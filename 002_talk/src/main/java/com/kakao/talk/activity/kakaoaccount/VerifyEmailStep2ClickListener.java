/*
 * Hands each click, whatever view was clicked, straight to the step-2 activity's submit method;
 * the listener keeps no other state.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class VerifyEmailStep2ClickListener implements View.OnClickListener {
   private VerifyEmailStep2Activity activity;

   VerifyEmailStep2ClickListener(VerifyEmailStep2Activity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
