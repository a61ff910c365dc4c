/*
 * Dialog button listener that holds a DownloadProgressBarDialog, but onClick has an empty body, so
 * a button press runs nothing here.
 */
package com.kakao.talk.widget;

import android.content.DialogInterface;

final class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    final DownloadProgressBarDialog downloadProgressBarDialog;

    DownloadDialogClickListener(DownloadProgressBarDialog d) {
        this.downloadProgressBarDialog = d;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
