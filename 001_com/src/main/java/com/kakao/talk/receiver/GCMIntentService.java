/*
 * Handles GCM callbacks in an intent service and forwards decrypted message payloads to
 * MessengerService as a TYPE_GCM_MSG intent. Messages are dropped when the user is not logged in,
 * the content extra is missing, or decryption returns null. If the application is not yet
 * initialized, the payload is wrapped in a GcmMessageRunnable and passed as the completion to
 * AutoRestartReceiver.restartNow. Token storage and status go through GcmPushManager.
 * onHandleIntent logs any Throwable from the base processing instead of letting it escape.
 */
package com.kakao.talk.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AccessState;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.GcmPushManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.service.MessengerService;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	final void sendToMessenger(String payload) {
		Intent intent = new Intent(this, MessengerService.class);
		intent.putExtra("type", "TYPE_GCM_MSG");
		intent.putExtra(Constants.EXTRA_GCM_PAYLOAD, payload);
		startService(intent);
	}

	@Override
	public final void a() {
		Logger.error("GCMReceiver-onUnregistered");
		GcmPushManager.getInstance().clearToken();

		// After the token is cleared, an ExpiredToken status is switched back to Enabled and
		// registration is checked again; other statuses are left as they are.
		if (GcmPushManager.getInstance().getStatus() == AccessState.ExpiredToken) {
			GcmPushManager.getInstance().handleStatus(AccessState.Enabled);
			GcmPushManager.getInstance().checkRegistration();
		}
	}

	@Override
	protected final void a(Context context, Intent intent) {
		if (intent != null) {
			Logger.debugWithCategory(LogCategory.LOCO, intent.toString());
			String message = intent.getStringExtra("content");
			Logger.traceFormat("GCMReceiver %s", message);

			// Login is checked before decryption, so messages that arrive before login are never
			// decrypted.
			if (!AppSettings.getInstance().isLoginComplete() || message == null) {
				Logger.info("It is invalid User or message is null");
				return;
			}
			String payload = GcmPushManager.getInstance().decryptPayload(message);
			// A null decryption result ends handling without logging.
			if (payload == null) {
				return;
			}
			if (GlobalApplication.getInstance().isApplicationInitialized()) {
				sendToMessenger(payload);
			} else {
				// restartNow may run the runnable at once, hand it to RestartTask, or never run it
				// when the settings-reset branch is taken.
				AutoRestartReceiver.restartNow(context, new GcmMessageRunnable(this, payload));
			}
		}
	}

	@Override
	public final void a(String errorId) {
		Logger.traceFormat("GCMReceiver-onError %s", errorId);
	}

	@Override
	public final void b(String deviceToken) {
		Logger.traceFormat("GCMReceiver-onRegistered %s", deviceToken);
		GcmPushManager.getInstance().updateToken(deviceToken);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		try {
			super.onHandleIntent(intent);
		} catch (Throwable e) {
			Logger.infoThrowable(e);
		}
	}
}
