/*
 * Runs periodic housekeeping on each alarm broadcast. Every receipt adds ten minutes to a static
 * accumulator and signals the alarm key. It then, in order: may signal the messenger service, runs
 * the idle tick when the app is idle or the screen is off, and runs the periodic alarm once idle
 * time enters a ten-minute window past the deep-sleep interval. Last, it starts MessengerService
 * and clears the emoticon changed flag while the screen is off.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.messenger.EmoticonManager;
import com.kakao.talk.messenger.MessengerManager;
import com.kakao.talk.service.MessengerService;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String alarmNotification = PrefKeys.ALARM_NOTIFICATION;
    public static final String periodicNotification = PrefKeys.PERIODIC_NOTIFICATION;

    /**
     * Shared across receipts; grows by ten minutes per broadcast and goes back to zero when the
     * messenger notification fires.
     */
    private static long accumulatedTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        EventHub eventHub = EventHub.getInstance();

        accumulatedTime += 10 * 60 * 1000;
        eventHub.notifyKey(alarmNotification);

        // Fires when the accumulator is an exact multiple of getServerTime(). For example, if that
        // returned 1800000, the third receipt gives 1800000 % 1800000 = 0.
        long ms = accumulatedTime % MessengerManager.getInstance().getServerTime();
        if(ms == 0) {
            eventHub.notifyKey(MessengerService.NOTIFICATION_KEY);
            accumulatedTime = 0;
        }

        if(AppManager.getInstance().isAppIdle() || !ScreenReceiver.isScreenOn()) {
            GlobalApplication app = GlobalApplication.getInstance();
            app.onAlarmTick();
        }

        long idleTime = GlobalApplication.getInstance().getIdleTime();
        // The window is as wide as one accumulator step. For example, with a 60-minute interval,
        // 65 minutes of idle fires and 75 minutes does not.
        if(idleTime >= ServerConfig.getDeepSleepInterval() && idleTime < ServerConfig.getDeepSleepInterval() + 10 * 60 * 1000) {
            GlobalApplication app = GlobalApplication.getInstance();
            app.onPeriodicAlarm();

            eventHub.notifyKey(periodicNotification);
        }

        context.startService(new Intent(context, MessengerService.class));

        EmoticonManager emoticonManager = EmoticonManager.getInstance();
        if (emoticonManager.isChanged() && !ScreenReceiver.isScreenOn()) {
        	emoticonManager.resetChanged();
        }
    }

}
