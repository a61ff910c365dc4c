/*
 * Positive-button handler of the error dialog built by SkeletonSettings. It cancels the dialog,
 * joins the in-memory log lines with newlines and sends them through ApiClient. RunnableHandler
 * runs the stored callback when it dismisses progress.
 */
package com.kakao.talk.config;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.CrashHandler;
import com.kakao.talk.url.ApiClient;

final class ErrorReportClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;
    final SkeletonSettings parent;

    ErrorReportClickListener(SkeletonSettings parent, Runnable callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        try {
            RunnableHandler runnableHandler = new RunnableHandler(this);
            String memoryLogs = TextUtils.join("\n", CrashHandler.getMemoryLogs());
            ApiClient.sendErrorReport(runnableHandler, memoryLogs);
            Logger.trace(memoryLogs);
            return;
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
