package com.kakao.talk.background;

import android.content.DialogInterface;

/**
 * The user declined to send the crash reports; their files are already gone, so the caller just
 * goes on.
 */
final class CancelReportsListener implements DialogInterface.OnClickListener {
    private final Runnable postProcess;

    CancelReportsListener(Runnable postProcess) {
        this.postProcess = postProcess;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CrashReporter.pendingReports.clear();
        if (this.postProcess != null) {
            this.postProcess.run();
        }
    }
}
