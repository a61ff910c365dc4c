/*
 * Requests input focus for the MessageEditText's customExtractEditText when run, so the focus
 * change can be scheduled as a task.
 */
package com.kakao.talk.widget;

final class MessageEditTextFocusRunnable implements Runnable {
   final MessageEditText editText;

   MessageEditTextFocusRunnable(MessageEditText editText) {
      this.editText = editText;
   }

   @Override
   public final void run() {
      this.editText.customExtractEditText.requestFocus();
   }
}
