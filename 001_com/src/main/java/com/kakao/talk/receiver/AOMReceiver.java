/*
 * Forwards push-service callbacks from the base receiver to the PushManager singleton and holds no
 * state of its own. Unregistration, registration errors and a disabled service all go to
 * unregisterIfNoToken, active or available go to goOnline, and inactive or unavailable go to
 * goOffline. Incoming messages are decrypted and published to observers under PUSH_SUBSCRIBE_KEY.
 * When the sender asks for it, each message is acknowledged by starting a service intent that
 * carries its transaction id.
 */
package com.kakao.talk.receiver;

import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.aom.AOMBaseReceiver;

public class AOMReceiver extends AOMBaseReceiver {

	public AOMReceiver() {
		super("AOMReceiver");
	}

	@Override
	public final void onUnregistered() {
		Logger.info("AOMReceiver-onUnregistered");
		PushManager.getInstance().unregisterIfNoToken();
	}

	@Override
	protected final void onAvailabilityConfirmed(Context context) {
		PushManager.getInstance().checkMyPushStatus(context);
	}

	@Override
	protected final void onMessageReceived(Intent intent) {
		if (intent != null) {
			char type = intent.getCharExtra("type", '\uFFFF');
			boolean needAck = intent.getBooleanExtra("needAck", false);
			int transactionId = intent.getIntExtra("transactionId", 0);
			// Decryption runs on every message, including ones the type check below then drops.
			String json = PushManager.getInstance().decryptMessage(intent.getByteArrayExtra("message"));
			// Only type 1 with a non-blank decrypted body reaches observers; a null or
			// whitespace-only result is dropped.
			if (type == '\001' && !StringUtils.isBlank(json)) {
				NotificationCenter.getInstance().notifyObservers(PushManager.PUSH_SUBSCRIBE_KEY, json);
			}
			// A missing transactionId defaults to 0, so no ack is sent even when needAck is true.
			if (needAck && transactionId > 0) {
				Intent ackIntent = new Intent("com.skt.aom.intent.send.ACK");

				ackIntent.putExtra("transactionId", transactionId);
				Logger.verbose(ackIntent.toString());

				// The ack goes out whether or not the message was published above.
				startService(ackIntent);
			}
		}
	}

	@Override
	public final void onRegistrationIdReceived(String deviceToken) {
		Logger.errorFormat("AOMReceiver", "onRegistered %s", deviceToken);
		PushManager.getInstance().changePushToken(deviceToken);
	}

	@Override
	public final void onRegistrationError() {
		PushManager.getInstance().unregisterIfNoToken();
	}

	@Override
	protected final void onServiceDisabled() {
		PushManager.getInstance().unregisterIfNoToken();
	}

	@Override
	protected final void onServiceActive() {
		PushManager.getInstance().goOnline();
	}

	@Override
	protected final void onServiceInactive() {
		PushManager.getInstance().goOffline();
	}

	@Override
	protected final void onMyPushDisabled() {
		PushManager.getInstance().registerAOM();
	}

	@Override
	protected final void onReRegister() {
		PushManager.getInstance().resetAndWakeup();
	}

	@Override
	protected final void onMyPushEnabled() {
		PushManager.getInstance().checkAndRecover();
	}

	@Override
	protected final void onServiceAvailable() {
		PushManager.getInstance().goOnline();
	}

	@Override
	protected final void onServiceUnavailable() {
		PushManager.getInstance().goOffline();
	}
}
