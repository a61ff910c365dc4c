/*
 * When the dialog is dismissed, shows the activity's progress dialog if firstRun is set, then
 * sends an empty message to the download's complete handler, if one has been stored.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class VideoDismissListener
implements DialogInterface.OnDismissListener {
    final VideoViewActivity activity;

    VideoDismissListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.activity.firstRun) {
            this.activity.dialogController.showProgress(2131558520, false);
        }
        if (this.activity.completeHandler != null) {
            this.activity.completeHandler.sendEmptyMessage(0);
        }
    }
}
