package com.kakao.talk.appmanager;

import android.os.Looper;

import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ReloadHandler extends MainApiHandler {
   final PushManager pushManager;

   ReloadHandler(PushManager pushManager, Looper looper) {
      super(looper);
      this.pushManager = pushManager;
   }

   /**
    * Runs for any response: clears the push manager's need-sync flag, then wakeupFull, and always
    * reports the message as handled.
    */
   @Override
   public final boolean handleMessage2(ResponseParser resp) {
      this.pushManager.setNeedSyncWithServer(false);
      this.pushManager.wakeupFull();
      return true;
   }
}
