/*
 * Reads the saved crash reports into CrashHandler's shared list, deleting their files, as the
 * first step of CrashHandler.showReports.
 */
package com.kakao.talk.application;

import android.content.Context;

final class CacheLoader implements Runnable {
    final Context context;

    CacheLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        CrashHandler.cachedReports = CrashHandler.loadReports(context);
    }
}
