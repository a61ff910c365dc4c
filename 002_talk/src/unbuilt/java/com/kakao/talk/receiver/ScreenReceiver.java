/*
 * Keeps a static screen-on flag in step with screen-off, screen-on and user-present broadcasts,
 * and signals each one through EventHub. On devices that need it, a partial wake lock with a
 * ten-second timeout is taken first, so it ends without an explicit release. Screen-off also
 * queues a contact reload, at most once per ten minutes. User-present also marks the screen on if
 * needed, notifies GlobalApplication, and signals foregrounding when the app is in front.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.skeleton.log.Logger;

public class ScreenReceiver extends BroadcastReceiver {
	private static boolean screenOn = true;
	/**
	 * Set when the class loads, so a screen-off within ten minutes of that queues no reload. For
	 * example, loaded at T and off at T+5 min gives T+10 min <= T+5 min, which is false.
	 */
	private static long lastScreenOffTime = System.currentTimeMillis();
	
	public static boolean isScreenOn() {
		return screenOn;
	}

	private static void setScreenOn() {
		screenOn = true;
		EventHub.getInstance().notifyKey("ScreenReceiver.NOTIFICATION_SCREEN_ON");
	}
	
	@Override 
    public void onReceive(Context context, Intent receivedIntent) { 
		boolean wakeNeed;
		if(wakeNeed = DeviceInfo.getInstance().isWakelockNeeded()) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	        
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
			
			int timeout = 10000;

	        wl.acquire(timeout);
			Logger.infoArgs("acquire wake lock with timeout(%s)", timeout);
		}
		
		if(receivedIntent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			screenOn = false;
			EventHub.getInstance().notifyKey("ScreenReceiver.NOTIFICATION_SCREEN_OFF");
			
			if(lastScreenOffTime + 10 * 60 * 1000 <= System.currentTimeMillis()) {
				lastScreenOffTime = System.currentTimeMillis();
				ScreenOffTask task = new ScreenOffTask(this);
				TaskQueue.getInstance().postHeavy(task);
			}
		} else if(receivedIntent.getAction().equals("android.intent.action.SCREEN_ON")) {
			setScreenOn();
        } else if(receivedIntent.getAction().equals("android.intent.action.USER_PRESENT")) {
        	if(!screenOn) {
        		setScreenOn();
        	}
        	
        	EventHub.getInstance().notifyKey("ScreenReceiver.NOTIFICATION_USER_PRESENT");
        	
        	GlobalApplication.getInstance().onUserPresent();
        	
        	if(ForegroundChecker.isForeground()) {
        		EventHub.getInstance().notifyKey("ActivityController.NOTIFICATION_FOREGROUNDED_APPLICATION");
        	}
        }
    }

}
