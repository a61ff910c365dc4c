/*
 * Starts the login screen for a result with request code 101;
 * InitKakaoAccountActivity.onActivityResult treats RESULT_OK under 101 the same as under 100.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class InitConnectAccountClickListener implements View.OnClickListener {
   private InitKakaoAccountActivity activity;

   InitConnectAccountClickListener(InitKakaoAccountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      Intent intent = new Intent(this.activity.self, ConnectKakaoAccountActivity.class);
      this.activity.startActivityForResult(intent, 101);
   }
}
