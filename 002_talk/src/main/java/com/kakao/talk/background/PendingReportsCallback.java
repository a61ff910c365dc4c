package com.kakao.talk.background;

import android.content.Context;

/**
 * On the main thread after the reports are read: asks the user about them, or goes straight on
 * when there are none.
 */
final class PendingReportsCallback implements Runnable {
    private final Runnable postProcess;
    private final Context context;

    PendingReportsCallback(Runnable postProcess, Context context) {
        this.postProcess = postProcess;
        this.context = context;
    }

    @Override
    public final void run() {
        if (CrashReporter.pendingReports.isEmpty()) {
            if (this.postProcess != null) {
                this.postProcess.run();
            }
            return;
        }
        CrashReporter.createReportDialog(this.context, CrashReporter.pendingReports, this.postProcess).show();
    }
}
