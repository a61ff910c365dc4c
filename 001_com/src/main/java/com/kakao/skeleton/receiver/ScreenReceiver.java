/*
 * Tracks whether the screen is on by reacting to screen-off, screen-on and user-present
 * broadcasts, and posts a named NotificationCenter notice for each. The constructor seeds a static
 * flag from BaseCompatibility, and the broadcast handlers then update it. isInteractive asks
 * BaseCompatibility again instead of reading the flag. Screen-off also marks the application
 * locked and, if an activity is tracked, announces backgrounding. User-present resets idle time
 * and announces foregrounding.
 */
package com.kakao.skeleton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;

public class ScreenReceiver extends BroadcastReceiver
{
    /**
     * Static, so every instance shares it and the last constructor or broadcast to run sets it; it
     * reads true until a receiver is built.
     */
    private static boolean screenOn = true;

    public ScreenReceiver(Context context)
    {
        screenOn = BaseCompatibility.getInstance().isScreenOn(context);
        Logger.d("init screen status: %s", screenOn);
    }

    public static boolean isScreenOn()
    {
        return screenOn;
    }

    public static boolean isInteractive()
    {
        return BaseCompatibility.getInstance().isScreenOn(BaseGlobalApplication.getInstance());
    }

    private static void onScreenOn()
    {
        screenOn = true;
        NotificationCenter.getInstance().notifyWithoutData("ScreenReceiver.NOTIFICATION_SCREEN_ON");
    }

    protected void onScreenOff(Context context)
    {
        ActivityStatusManager activityStatusManager = ActivityStatusManager.getInstance();
        // The backgrounded notice goes out before the screen-off notice, and only when
        // ActivityStatusManager reports an activity.
        if (activityStatusManager.hasActivity())
        {
            NotificationCenter.getInstance().notifyWithoutData("ActivityStatusManager.NOTIFICATION_BACKGROUNDED_APPLICATION");
        }
        BaseGlobalApplication.getInstance().setLocked(true);
        screenOn = false;
        NotificationCenter.getInstance().notifyWithoutData("ScreenReceiver.NOTIFICATION_SCREEN_OFF");
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {
            onScreenOff(context);
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
        {
            onScreenOn();
        }
        else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
        {
            // User-present can arrive while the flag is still false; the screen-on notice is
            // raised here only in that case, so a user-present after a normal screen-on broadcast
            // does not repeat it.
            if (!screenOn)
            {
                onScreenOn();
            }
            NotificationCenter.getInstance().notifyWithoutData("ScreenReceiver.NOTIFICATION_USER_PRESENT");
            BaseGlobalApplication.getInstance().resetIdleTime();
            if (ActivityStatusManager.getInstance().hasActivity())
            {
                NotificationCenter.getInstance().notifyWithoutData(
                    "ActivityStatusManager.NOTIFICATION_FOREGROUNDED_APPLICATION");
            }
        }
    }
}
