package com.kakao.talk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.plusfriend.push.PushChatLogTarget;
import com.kakao.talk.receiver.AlarmReceiver;
import com.kakao.talk.util.DateTimeUtils;

/**
 * Keeps the LOCO session. Started by the main tabs, registration, the ten-minute alarm, restarts
 * and GCM; stopped by AppManager. Each start wakes the session up (CHECKIN and LOGIN when it is
 * down). While it runs it listens for the app going to the background or foreground, the alarm
 * tick and idle window, failed requests, network changes and AOM pushes, and keeps a reconnect
 * alarm (ReconnectScheduler's delays) while the session is down.
 */
public class MessengerService extends Service implements Cancelable {
	public static final String NOTIFICATION_NETWORK_CHECK = "MessengerService.NOTIFICATION_NETWORK_CHECK";

	/** Intent "type" extra: a GCM payload (GCMIntentService) or the reconnect alarm. */
	static final String EXTRA_TYPE = "type";
	static final String TYPE_GCM_MSG = "TYPE_GCM_MSG";
	static final String TYPE_RECONNECT = "TYPE_RECONNECT";

	/** When the app last went to the background (BackgroundHandler), for WakeUpHandler. */
	long backgroundTime;
	/** When the pending reconnect alarm fires, or 0 for none. */
	long reconnectAlarmTime;
	AppSettings preferences;

	private NotificationRegistry registry;
	private ReconnectScheduler reconnectScheduler;
	private PendingIntent reconnectIntent;
	private volatile boolean cancelled;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("MessengerService onCreate");
		GlobalApplication.getInstance2().initializeService();
		preferences = AppSettings.getInstance();
		reconnectScheduler = new ReconnectScheduler();
		reconnectIntent = PendingIntent.getService(this, 0,
				new Intent(this, MessengerService.class).putExtra(EXTRA_TYPE, TYPE_RECONNECT), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		registry = new NotificationRegistry(this);
		registry.register("ActivityStatusManager.NOTIFICATION_BACKGROUNDED_APPLICATION", new BackgroundHandler(this));
		registry.register("ActivityStatusManager.NOTIFICATION_FOREGROUNDED_APPLICATION", new ForegroundHandler(this));
		registry.register(AlarmReceiver.tickNotification, new WakeUpHandler(this));
		registry.register(AlarmReceiver.windowNotification, new IdleTerminateHandler(this));
		registry.register(LocoManager.LOCO_KEY_REQUEST_FAILED, new PingFailedHandler(this));
		registry.register(NOTIFICATION_NETWORK_CHECK, new PingHandler(this));
		registry.register("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED", new PingHandler(this));
		registry.register(PushManager.PUSH_SUBSCRIBE_KEY, new MessageSendHandler(this));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The session belongs to a logged-in user: before login there is nothing to keep.
		if (!AppSettings.getInstance().isLoginComplete()) {
			Logger.info("MessengerService: login is not complete");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
		if (TYPE_GCM_MSG.equals(type)) {
			onGcmMessage(intent.getStringExtra(Constants.EXTRA_GCM_PAYLOAD));
		} else if (TYPE_RECONNECT.equals(type)) {
			onReconnectAlarm();
		} else if (PushManager.getInstance().isOnDemandAvailable() && GlobalApplication.getInstance().shouldResetConnection()) {
			// Idle in the background with on-demand push: the session stays dropped (see
			// prepareForDisconnect) until a push or the foreground brings it back.
			Logger.debug("MessengerService: idle, push delivers");
		} else {
			connect("MessengerService started", false);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Logger.debug("MessengerService onDestroy");
		cancelled = true;
		registry.unregisterAll();
		cancelReconnectAlarm();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	private void connect(String reason, boolean force) {
		LocoManager manager = LocoManager.getInstance();
		if (manager.isAlive()) {
			manager.pingIfForeground();
		} else if (manager.canConnect()) {
			manager.wakeUp(reason, force);
		}
	}

	private void onGcmMessage(String payload) {
		if (payload == null) {
			return;
		}
		try {
			PushChatLogTarget target = PushChatLogTarget.create(ReadableFactory.fromJson(payload), PushType.GCM);
			PushMessageManager.getInstance().onPush(target);
		} catch (Exception e) {
			Logger.error(e);
		}
		// A push means messages wait on the server: bring the session up to fetch them.
		connect("GCM message", false);
	}

	/**
	 * Wakes the session up while it is down, and sets the next alarm until it is up again.
	 */
	private void onReconnectAlarm() {
		reconnectAlarmTime = 0;
		LocoManager manager = LocoManager.getInstance();
		if (manager.isAlive()) {
			return;
		}
		connect("reconnect alarm", false);
		setReconnectAlarm(reconnectScheduler.nextDelay());
	}

	/**
	 * Before a planned disconnect (idle with on-demand push, or a reset): the drop is meant, so a
	 * pending reconnect alarm is cancelled and later reconnects start from the lazy delays. The
	 * session comes back with the next start (push, foreground, alarm tick).
	 */
	final void prepareForDisconnect() {
		cancelReconnectAlarm();
		reconnectScheduler.scheduleLazy();
	}

	/** In the foreground the session comes back at once, then 5 s, 15 s, 5-7 min later. */
	final void handlePingFailureInForeground(String reason) {
		reconnectScheduler.scheduleForegroundRightNow();
		LocoManager.getInstance().disconnect(reason, false);
		connect(reason, true);
		setReconnectAlarm(reconnectScheduler.nextDelay());
	}

	/** In the background the first try is 5 s away, then the scheduler's longer delays. */
	final void handlePingFailureInBackground(String reason) {
		reconnectScheduler.scheduleRightNow();
		LocoManager.getInstance().disconnect(reason, false);
		setReconnectAlarm(reconnectScheduler.nextDelay());
	}

	private void setReconnectAlarm(long delay) {
		reconnectAlarmTime = System.currentTimeMillis() + delay;
		LocoManager.getInstance().setAlarmTime(reconnectAlarmTime);
		Logger.debug(String.format("set reconnect alarm (%s)", DateTimeUtils.formatShortDateTime(reconnectAlarmTime)));
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, reconnectAlarmTime, reconnectIntent);
	}

	private void cancelReconnectAlarm() {
		reconnectAlarmTime = 0;
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(reconnectIntent);
	}
}
