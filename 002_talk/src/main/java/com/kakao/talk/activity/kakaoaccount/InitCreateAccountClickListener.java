/*
 * Starts the sign-up screen for a result with request code 100; on RESULT_OK,
 * InitKakaoAccountActivity replaces itself with the connected screen.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class InitCreateAccountClickListener implements View.OnClickListener {
   private InitKakaoAccountActivity activity;

   InitCreateAccountClickListener(InitKakaoAccountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      Intent intent = new Intent(this.activity.self, CreateKakaoAccountActivity.class);
      this.activity.startActivityForResult(intent, 100);
   }
}
