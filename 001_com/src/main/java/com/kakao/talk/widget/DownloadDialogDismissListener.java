/*
 * When the download progress dialog is dismissed, sends an empty message with what 0 to the
 * dialog's terminateHandler, which handleStart of DownloadProgressMessageHandler sets; while it is
 * null, nothing is sent.
 */
package com.kakao.talk.widget;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class DownloadDialogDismissListener implements OnDismissListener {
   final DownloadProgressBarDialog dialog;

   DownloadDialogDismissListener(DownloadProgressBarDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      if (this.dialog.terminateHandler != null) {
         this.dialog.terminateHandler.sendEmptyMessage(0);
      }
   }
}
