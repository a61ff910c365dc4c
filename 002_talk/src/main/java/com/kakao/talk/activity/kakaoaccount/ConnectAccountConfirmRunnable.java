/*
 * Holds the account e-mail and password and, when run, sends them along with the given
 * ConnectAccountCallback, which handles the server's answer.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.net.RequestSender;

/**
 * Sends the credentials once the user confirmed connecting the account.
 */
final class ConnectAccountConfirmRunnable implements Runnable {
   private ConnectKakaoAccountActivity activity;
   private ConnectAccountCallback callback;
   private String email;
   private String password;

   ConnectAccountConfirmRunnable(ConnectKakaoAccountActivity activity, ConnectAccountCallback callback, String email, String password) {
      this.activity = activity;
      this.callback = callback;
      this.email = email;
      this.password = password;
   }

   public final void run() {
      RequestSender.getInstance();
      // Static call; the answer reaches the callback, whose onSuccess passes the e-mail to the
      // activity's onAccountConnected.
      RequestSender.sendPairAlt(this.callback, this.email, this.password);
   }
}
