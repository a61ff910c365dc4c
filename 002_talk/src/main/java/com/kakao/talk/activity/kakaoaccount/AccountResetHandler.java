/*
 * Receives the reply to the contacts request made by AccountErrorRetryRunnable, and on a result
 * message reloads the ContactStore through AccountResetCallback.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Message;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.messenger.ContactStore;
import com.kakao.talk.net.ApiResponse;

final class AccountResetHandler extends ErrorReporter {
   final BaseKakaoAccountActivity activity;

   AccountResetHandler(BaseKakaoAccountActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      return true;
   }

   /**
    * The reload runs whatever the message holds; AccountResetCallback gets this handler and
    * reaches the activity through its field.
    */
   @Override
   protected final void onResult(Message message) {
      ContactStore.getInstance().reload(new AccountResetCallback(this), true);
   }
}
