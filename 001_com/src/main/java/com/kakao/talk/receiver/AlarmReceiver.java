/*
 * Runs the periodic tick on each alarm broadcast. For a logged-in user it holds a two-second wake
 * lock, then broadcasts the tick notification. Idle time grows while the screen is locked or not
 * interactive. The window notification fires while idle time sits inside a ten-minute span that
 * starts at the connection's background-to-AOM time. Each tick also restarts MessengerService,
 * saves recent emoticons when the screen is not interactive, and resets the connection preferences
 * when the network operator code no longer matches the stored ticket host.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.RecentEmoticons;
import com.kakao.talk.config.Constants;
import com.kakao.talk.loco.ConnectionInfo;
import com.kakao.talk.loco.ConnectionManager;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.WakeLockManager;

public class AlarmReceiver extends BroadcastReceiver {
	public static final String tickNotification = Constants.NOTIFICATION_TICK;
	public static final String windowNotification = Constants.NOTIFICATION_WINDOW;
	public static final String accountNotification = Constants.NOTIFICATION_ACCOUNT;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppSettings.getInstance().isLoginComplete()) {
			WakeLockManager.getInstance().acquireFor2Seconds();
		}

		NotificationCenter.getInstance().notifyWithoutData(tickNotification);
		if (ApplicationHelper.getInstance().isKeyguardLocked() || !ScreenReceiver.isInteractive()) {
			GlobalApplication.getInstance().increaseIdleTime();
		}

		long idledTime = GlobalApplication.getInstance().getIdleTime();
		ConnectionInfo info = ConnectionManager.getConnectionInfo();
		// Example: with a background time of 300000 ms, idle times from 300000 up to 899999 fire
		// setIdle and the window notification, and later ticks do not.
		if ((idledTime >= info.getBackgroundTimeToAom()) && (idledTime < info.getBackgroundTimeToAom() + 600000L)) {
			GlobalApplication.getInstance().setIdle();
			NotificationCenter.getInstance().notifyWithoutData(windowNotification);
		}
		// The service start is issued on every tick, whatever the login or idle state.
		context.startService(new Intent(context, MessengerService.class));
		if (!ScreenReceiver.isInteractive()) {
			EmoticonManager.getInstance().saveRecent();
			RecentEmoticons.getInstance().saveRecent();
		}

		String networkOpCode = DeviceIdentifier.getInstance().getNetworkOperatorCode();
		// A blank operator code leaves the saved host untouched; any other code that differs
		// triggers the reset, the save and the account notification.
		if ((StringUtils.isNotBlank(networkOpCode)) && (!ConnectionManager.loadTicketHost().equals(networkOpCode))) {
			ConnectionManager.resetPreferences();
			ConnectionManager.saveTicketHost(networkOpCode);
			NotificationCenter.getInstance().notifyWithoutData(accountNotification);
		}
	}
}
