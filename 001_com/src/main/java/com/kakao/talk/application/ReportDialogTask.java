/*
 * Second step of CrashHandler.showReports, after CacheLoader has filled the shared report list.
 * With no reports it just runs the continuation; otherwise it appends app details and memory logs
 * to the list and asks the user whether to send it.
 */
package com.kakao.talk.application;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.MemoryLog;
import com.kakao.talk.appmanager.AppSettings;

import java.util.List;

final class ReportDialogTask implements Runnable {
    final Runnable runnable;
    final Context context;

    ReportDialogTask(Runnable runnable, Context context) {
        this.runnable = runnable;
        this.context = context;
    }

    @Override
    public final void run() {
        if(CrashHandler.cachedReports.isEmpty()) {
            if(this.runnable != null) {
                this.runnable.run();
            }

        } else {
            // Both detail lines share one try, so a failure on the first also skips the second;
            // the dialog is still shown.
            try {
                CrashHandler.cachedReports.add("Theme : " + AppSettings.getInstance().getAppPackageName() + "\n");
                CrashHandler.cachedReports.add("Destory Activity: " + DeviceConfig.getInstance().isAlwaysFinishActivities(this.context) + "\n");
            } catch (Exception ignored) {
            }

            CrashHandler.cachedReports.add("\n\n");
            List<MemoryLog> memoryLogs = CrashHandler.getMemoryLogs();

            for (MemoryLog memoryLog : memoryLogs) {
                CrashHandler.cachedReports.add(memoryLog.toString());
            }

            Builder builder = new Builder(this.context);
            builder.setMessage(String.format("%s\n%s", new Object[]{this.context.getString(2131558491), this.context.getString(2131558492)}));
            // Cancelling with the back key calls neither button listener, so the continuation is
            // not run from this dialog in that case.
            builder.setCancelable(true);
            // Send hands the shared list itself, not a copy, to SendReportListener.
            builder.setPositiveButton(2131558453, new SendReportListener(this.runnable, CrashHandler.cachedReports));
            builder.setNegativeButton(2131558455, new CancelClickListener(this.runnable));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
