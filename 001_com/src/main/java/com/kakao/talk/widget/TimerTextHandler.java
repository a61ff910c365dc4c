/*
 * Handler on the given Looper that, for any message, sets the layout's main timer text to one
 * fixed string resource and ignores the message contents.
 */
package com.kakao.talk.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TimerTextHandler extends Handler {
   final CallInformLayout callInformLayout;

   TimerTextHandler(CallInformLayout callInformLayout, Looper looper) {
      super(looper);
      this.callInformLayout = callInformLayout;
   }

   @Override
   public final void handleMessage(Message msg) {
      CallInformLayout owner = this.callInformLayout;
      owner.setMainTimerText(owner.getResources().getString(2131559118));
   }
}
