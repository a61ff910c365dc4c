/*
 * Turns telephony call state changes into front-of-queue messages for the manager's event handler.
 * Message 19 is sent on ringing or off-hook, and message 27 on a return to idle. Nothing is sent
 * while mainHandler is null.
 */
package com.kakao.talk.vox.manager;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallStateListener extends PhoneStateListener {
	final VoxManager manager;

    PhoneCallStateListener(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
	public void onCallStateChanged(int state, String incomingNumber) {
        if (manager.mainHandler != null) {
			if (TelephonyManager.CALL_STATE_OFFHOOK == state || TelephonyManager.CALL_STATE_RINGING == state) {
				manager.eventHandler.sendMessageAtFrontOfQueue(manager.mainHandler.obtainMessage(19));
				manager.connectRetries = state;
			} else if (TelephonyManager.CALL_STATE_IDLE == state && manager.connectRetries != state) {
				manager.eventHandler.sendMessageAtFrontOfQueue(manager.mainHandler.obtainMessage(27));
				manager.connectRetries = state;
			}
		}
	}
}
