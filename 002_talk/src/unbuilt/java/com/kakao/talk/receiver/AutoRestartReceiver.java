/*
 * Restarts the background service on every broadcast it receives, or when restart is called
 * directly. If the app is already initialized, it only starts MessengerService, and only after a
 * completed sync. Otherwise it needs a completed sync, no password, and either force or the
 * vibration preference. Then it holds a partial wake lock and posts RestartTask ten seconds later,
 * which clears restarting and releases that lock. The static restarting flag stops a second call
 * from posting another task while one is pending.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.service.MessengerService;

public class AutoRestartReceiver extends BroadcastReceiver {

    static boolean restarting = false;

    public static void restart(final Context context, final Runnable callback, boolean force) {
        final AppPreferences appPreferences = AppPreferences.getInstance();
        // While a restart is pending, the callback runs at once instead of waiting for it.
        if (restarting) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        if (GlobalApplication.getInstance().isInitialized()) {
            if (appPreferences.isSyncComplete()) {
                context.startService(new Intent(context, MessengerService.class));
            }
            Logger.debug("already initialized");
            if (callback != null) {
                callback.run();
            }
        } else {

            if (appPreferences.isSyncComplete() && appPreferences.isPasswordEmpty() && (force || appPreferences.isVibrationEnabled())) {
                restarting = true;
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getClass().getSimpleName());
                wakeLock.acquire();
                Runnable r = new RestartTask(context, callback, wakeLock);
                GlobalApplication.getInstance().getHandler().postDelayed(r, 10000);
            } else {
                // isInitialized is already false on this branch, so only the foreground check
                // chooses between restarting the package and running the callback.
                if (!GlobalApplication.getInstance().isInitialized() && !ForegroundChecker.isForeground()) {
                    Logger.infoMessage("AutoRestartReceiver.restartPackage()");
                    AppManager.getInstance().restartPackage();
                } else if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(intent.getAction());
        restart(context, null, false);
    }

}
