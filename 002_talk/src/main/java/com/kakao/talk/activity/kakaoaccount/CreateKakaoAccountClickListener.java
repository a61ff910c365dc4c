/*
 * Forwards each click to CreateKakaoAccountActivity.submit; the listener keeps no state of its
 * own.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class CreateKakaoAccountClickListener implements View.OnClickListener {
   private CreateKakaoAccountActivity activity;

   CreateKakaoAccountClickListener(CreateKakaoAccountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
