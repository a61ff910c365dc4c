/*
 * A thread that checks about every 500 ms, 20 times (roughly 10 seconds), whether this app's
 * process has dropped to background importance or lower. Each time it has, it calls restartPackage
 * for the package.
 */
package com.kakao.talk.background;

import com.kakao.talk.application.AppManager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

final class ProcessWatchdog extends Thread {
    private AppManager restarter;
    private Context context;

    ProcessWatchdog(AppManager m, Context context) {
        this.restarter = m;
        this.context = context;
    }

    @Override
    public final void run() {
        ActivityManager ac = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = context.getApplicationInfo().processName;

        for (int i = 0; i < 20; i++) {
            List<ActivityManager.RunningAppProcessInfo> processes = ac.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(processName)) {
                    // 400 is RunningAppProcessInfo.IMPORTANCE_BACKGROUND. Higher values mean less
                    // important, for example IMPORTANCE_EMPTY at 500.
                    if (p.importance >= 400) {
                        ac.restartPackage(this.context.getPackageName());
                    } else {
                        Thread.yield();
                    }

                    // Stops scanning once this app's process is found. The outer loop keeps
                    // polling, so restartPackage can be called more than once.
                    break;
                }
            }

            SystemClock.sleep(500);
        }
    }
}
