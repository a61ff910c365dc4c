/*
 * Forwards each click to ConnectKakaoAccountActivity.submit; the listener keeps no state of its
 * own.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ConnectKakaoAccountClickListener implements View.OnClickListener {
   private ConnectKakaoAccountActivity activity;

   ConnectKakaoAccountClickListener(ConnectKakaoAccountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.submit();
   }
}
