/*
 * Runnable that calls removeWindow on the toast, so removal can be scheduled as a separate task.
 */
package com.kakao.talk.widget;

final class ToastRemoveRunnable implements Runnable {
   final SingleToast toast;

   ToastRemoveRunnable(SingleToast toast) {
      this.toast = toast;
   }

   @Override
   public final void run() {
      this.toast.removeWindow();
   }
}
