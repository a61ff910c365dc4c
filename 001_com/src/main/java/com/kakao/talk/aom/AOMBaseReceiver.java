/*
 * Turns AOM push intents into callbacks on a background worker thread. forwardToReceiver takes a
 * wake lock, points an incoming intent at the app's own AOMReceiver service and starts it. The
 * service's onHandleIntent then picks the callback from the intent's action and reads that
 * action's extras: token, error, unregistered, reason or status. Subclasses must implement the
 * abstract callbacks and may override the two no-op registration hooks.
 */
package com.kakao.talk.aom;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.util.WakeLockManager;

/**
 * This {@link AOMBaseReceiver} is a base class for receiver for AOM messages.
 * 
 * To implement a push message receiver, extend this class and implement the
 * {@code abstract} methods.
 * 
 * This extends {@link IntentService}, so the {@code onHandleIntent()} runs on
 * a background thread.
 * 
 * For each message, the type of message is checked, and some of callback
 * method({@code onRegistrationIdReceived(), onUnregistered(), onMessageReceived(), etc...}) will be
 * called.
 */
public abstract class AOMBaseReceiver extends IntentService {

	public AOMBaseReceiver(String name) {
		super(name);
	}
	
	/**
	 * Callers hand over intents that are still addressed to this receiver's broadcast path. Only
	 * the target component changes, so the action and extras reach onHandleIntent unchanged.
	 */
	static void forwardToReceiver(final Context context, Intent intent) {
		Logger.debug(intent.toString());
		// The wake lock is taken before startService so the device can stay awake until the
		// service picks up the intent.
		WakeLockManager.getInstance().acquireFor10Seconds();
		// The target is built from the running package name: for package com.example it becomes
		// com.example.receiver.AOMReceiver.
		intent.setClassName(context, context.getPackageName() + ".receiver.AOMReceiver");
		context.startService(intent);
	}
	
	public abstract void onRegistrationError();
	
	/**
	 * No-op by default; subclasses override it to keep the token.
	 */
	public void onRegistrationIdReceived(String registrationId) {
	}
	
	public void onUnregistered() {
	}
	
	protected abstract void onMessageReceived(Intent intent);
	
	protected abstract void onServiceAvailable();
	
	protected abstract void onServiceUnavailable();
	
	protected abstract void onServiceActive();
	
	protected abstract void onServiceInactive();
	
	protected abstract void onAvailabilityConfirmed(Context context);

	protected abstract void onMyPushEnabled();
	
	protected abstract void onMyPushDisabled();
	
	protected abstract void onServiceDisabled();

	protected abstract void onReRegister();

	/**
	 * messages are handled here
	 * */
	public final void onHandleIntent(final Intent intent) {
		final Context context = getApplicationContext();
		if ("com.skt.aom.intent.receive.REGISTRATION".equals(intent.getAction())) {
			// The token arrives as a byte array extra and is turned into a string before any
			// branch runs.
			String registrationId = StringUtils.fromBytes(intent.getByteArrayExtra("token"));
			String error = intent.getStringExtra("error");
			String unregistered = intent.getStringExtra("unregistered");
			Logger.verbose("registrationId = " + registrationId + ", error = " + error + ", unregistered = " + unregistered);
			// Unregistration takes precedence over an error. The match ignores case, so "TRUE"
			// also counts.
			if ("true".equalsIgnoreCase(unregistered)) {
                onUnregistered();
			} else {
				// Any non-null error counts as failure, even when a token extra is also present.
				if (error != null) {
					Logger.error("Registration error " + error);
					onRegistrationError();
				} else {
					onRegistrationIdReceived(registrationId);
				}
			}
		} else if ("com.skt.aom.intent.receive.RE_REGISTER".equals(intent.getAction())) {
			onReRegister();
		} else if ("com.skt.aom.intent.receive.MESSAGE".equals(intent.getAction())) {
			onMessageReceived(intent);
		} else if ("com.skt.aom.intent.receive.SERVICE_AVAILABLE".equals(intent.getAction())) {
			onServiceAvailable();
		} else if ("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE".equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");
			Logger.warning("reason %s", reason);
			// These two reasons are routed to onServiceDisabled instead of onServiceUnavailable.
			// The return keeps both from firing.
			if ("USER_ALARM_OFF".equals(reason) || "USER_MY_PUSH_OFF".equals(reason)) {
				onServiceDisabled();
				return;
			}
			onServiceUnavailable();
		} else if ("com.skt.aom.intent.receive.SERVICE_AVAILABILITY".equals(intent.getAction())) {
            if (intent != null) {
                // A missing status defaults to 0, which is not 1, so it ends in onServiceDisabled.
                int status = intent.getIntExtra("status", 0);
                if (status == 1) {
					Logger.debug("status %s", status);
                    onAvailabilityConfirmed(context);
                } else {
					Logger.warning("status %s", status);
					onServiceDisabled();
                }
            }
        } else if ("com.skt.aom.intent.receive.STATUS_OF_SERVICE".equals(intent.getAction())) {
            if (intent != null) {
                int status = intent.getIntExtra("status", 0);
                if (status == 1) {
					Logger.debug("status %s", status);
                    onServiceActive();
                } else {
					Logger.warning("status %s", status);
					onServiceInactive();
                } 
            }
        } else if ("com.skt.aom.intent.receive.STATUS_OF_MY_PUSH".equals(intent.getAction())) {
			if (intent != null) {
				int status = intent.getIntExtra("status", 0);
                // Three outcomes: -1 is push off, 1 is push on, and any other value, including a
                // missing extra (0), goes to onServiceDisabled.
                if (status == -1) {
					Logger.warning("status %s", status);
					onMyPushDisabled();
				} else if (status == 1) {
					Logger.debug("status %s", status);
					onMyPushEnabled();
				} else {
					Logger.warning("status %s", status);
					onServiceDisabled();
				}
			}
		} else {
			// Unknown actions are only logged; no callback runs.
			Logger.warning("There are no defined action %s", intent);
		}
	}
}
