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
    * Runs for any response: calls access$1600 on the push manager, then wakeupFull, and always
    * reports the message as handled.
    */
   @Override
   public final boolean handleMessage2(ResponseParser resp) {
      PushManager.access$1600(this.pushManager);
      this.pushManager.wakeupFull();
      return true;
   }
}
