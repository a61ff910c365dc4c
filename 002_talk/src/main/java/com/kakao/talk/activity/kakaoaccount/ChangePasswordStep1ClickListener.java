/*
 * Forwards each click to ChangePasswordStep1Activity.submit; the listener keeps no state of its
 * own.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ChangePasswordStep1ClickListener implements View.OnClickListener {
   private ChangePasswordStep1Activity activity;

   ChangePasswordStep1ClickListener(ChangePasswordStep1Activity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
