package com.kakao.talk.background;

import android.content.Context;

/**
 * Reads the crash reports left by earlier runs (and removes their files) on a worker thread.
 */
final class PendingReportsLoader implements Runnable {
    private final Context context;

    PendingReportsLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        CrashReporter.pendingReports = CrashReporter.loadReports(this.context);
    }
}
