package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * The server connected the existing account: its e-mail is stored, and the friends are reloaded,
 * since they may come with the account.
 */
final class ConnectAccountCallback extends ErrorReporter {
   final ConnectKakaoAccountActivity activity;
   final String email;

   ConnectAccountCallback(ConnectKakaoAccountActivity activity, String email) {
      super(true);
      this.activity = activity;
      this.email = email;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.activity.onAccountConnected(this.email, true);
      return true;
   }
}
