/*
 * Opens CreateKakaoAccountActivity from the connected screen with plain startActivity, so no
 * result comes back, unlike the request-coded start from InitKakaoAccountActivity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class CreateAccountClickListener implements View.OnClickListener {
   private ConnectedKakaoAccountActivity activity;

   CreateAccountClickListener(ConnectedKakaoAccountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      Intent intent = new Intent(this.activity.self, CreateKakaoAccountActivity.class);
      this.activity.startActivity(intent);
   }
}
