/*
 * Runs as the message callback when an account connects with reload set: it shows a progress
 * dialog, then requests contacts from MigrationManager, with AccountResetHandler receiving the
 * reply.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.messenger.MigrationManager;

final class AccountErrorRetryRunnable implements Runnable {
   private BaseKakaoAccountActivity activity;

   AccountErrorRetryRunnable(BaseKakaoAccountActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.dialogHelper.showProgress(2131296794, false);
      MigrationManager.getInstance().requestContacts(new AccountResetHandler(this.activity));
   }
}
