package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * The server created the account: its e-mail is stored as the connected account.
 */
final class CreateAccountCallback extends ErrorReporter {
   final CreateKakaoAccountActivity activity;
   final String email;

   CreateAccountCallback(CreateKakaoAccountActivity activity, String email) {
      super(true);
      this.activity = activity;
      this.email = email;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      this.activity.onAccountConnected(this.email, false);
      return true;
   }
}
