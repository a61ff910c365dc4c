/*
 * Applies download progress to the dialog on this handler's thread, passing each message's what
 * value, a percent from getPercent, to setProgress unless it is the sentinel.
 */
package com.kakao.talk.widget;

import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler {
   final DownloadProgressBarDialog dialog;

   DownloadProgressHandler(DownloadProgressBarDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void handleMessage(Message msg) {
      // -9999는 진행 표시를 닫으라는 뜻
      if (msg.what == -9999) {
         this.dialog.dismissProgressBar();
      } else {
         this.dialog.setProgress(msg.what);
      }
   }
}
