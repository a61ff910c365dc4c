/*
 * Shows the toast's dialogPosition view as its own window. The window is wrap-content sized at
 * centerX and centerY, translucent, and neither focusable nor touchable, so input goes to the
 * windows beneath.
 */
package com.kakao.talk.widget;

import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.kakao.skeleton.log.Logger;

final class ToastShowRunnable implements Runnable {
   final SingleToast toast;

   ToastShowRunnable(SingleToast toast) {
      this.toast = toast;
   }

   @Override
   public final void run() {
        WindowManager.LayoutParams lps = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.toast.centerX, this.toast.centerY, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
      try {
         this.toast.windowManager.addView(this.toast.dialogPosition, lps);
         return;
      } catch (IllegalStateException e) {
         // 이미 추가된 뷰이면 레이아웃만 갱신
         this.toast.windowManager.updateViewLayout(this.toast.dialogPosition, lps);
      } catch (WindowManager.BadTokenException e) {
          Logger.debug(e);
      }
   }
}
