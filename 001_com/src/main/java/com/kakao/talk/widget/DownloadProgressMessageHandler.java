/*
 * Bridges a network transfer's messages to DownloadProgressBarDialog. handleStart stores the
 * Handler carried in msg.obj as terminateHandler, then shows the bar and resets its value. Each
 * progress message carries a TransferProgress whose total and percent go to the dialog. Completion
 * and error both post -9999 to progressHandler, so DownloadProgressHandler closes the bar on its
 * own thread.
 */
package com.kakao.talk.widget;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.http.TransferProgress;
import com.kakao.talk.net.BaseMessageHandler;

final class DownloadProgressMessageHandler extends BaseMessageHandler {
   final DownloadProgressBarDialog dialog;

   DownloadProgressMessageHandler(DownloadProgressBarDialog dialog, Handler handler) {
      super(handler);
      this.dialog = dialog;
   }

   @Override
   public final boolean processMessage(Message msg) {
      if (this.dialog.progressHandler != null) {
         this.dialog.progressHandler.sendEmptyMessage(-9999);
      }

      return true;
   }

   @Override
   protected final void dismissProgress(Message msg) {
      super.dismissProgress(msg);
   }

   @Override
   public final boolean showErrorMessage(Message msg) {
      if (this.dialog.progressHandler != null) {
         this.dialog.progressHandler.sendEmptyMessage(-9999);
      }

      return true;
   }

   @Override
   public final boolean handleOther(Message msg) {
      // Any non-null obj that is not a TransferProgress makes this cast throw ClassCastException.
      TransferProgress progress = (TransferProgress)msg.obj;
      if (this.dialog.progressHandler != null) {
          // The total is stored only while progressHandler exists, so fileLengthFromServer stays
          // unchanged when no handler is attached.
          this.dialog.fileLengthFromServer = progress.getTotal();
          this.dialog.progressHandler.sendEmptyMessage(progress.getPercent());
      }

      return super.handleOther(msg);
   }

   @Override
   public final boolean handleStart(Message msg) {
      this.dialog.terminateHandler = (Handler)msg.obj;
      this.dialog.showProgressBar();
      this.dialog.initProgressValue();
      return super.handleStart(msg);
   }
}
