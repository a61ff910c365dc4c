/*
 * Turns wired-headset, Bluetooth SCO audio and Bluetooth headset broadcasts into named
 * NotificationCenter events that carry no data. Each action reads its own state extra with a
 * default of -1. For a wired headset, 0 means unplugged and 1 means plugged. For SCO audio, any
 * positive state means plugged and anything else means unplugged. Both Bluetooth headset actions
 * map 0 to unplugged and 2 to plugged through the shared helpers. All other values send no event.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.util.NotificationCenter;

public class HeadsetConnectionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
			// A missing state (-1) matches neither case, so nothing is sent.
			int state = intent.getIntExtra("state", -1);
			switch (state) {
			case 0:
				NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_UNPLUGGED");
				break;
			case 1:
				NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_PLUGGED");
				break;
			}
		} else if (intent.getAction().equals("android.media.SCO_AUDIO_STATE_CHANGED")) {
			int state = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
			String msg = "ACTION_SCO_AUDIO_STATE_CHANGED is " + state;
			// A missing extra gives -1 here, which is sent as SCO unplugged rather than being
			// ignored.
			if (state > 0) {
				NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_SCO_AUDIO_PLUGGED");
			} else {
				NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_SCO_AUDIO_UNPLUGGED");
			}
		} else if (intent.getAction().equals("android.bluetooth.headset.action.STATE_CHANGED")) {
			int state = intent.getIntExtra("android.bluetooth.headset.extra.STATE", -1);
			String msg = "ACTION_BLUETOOTH_HEADSET_CHANGED is " + state;
			// Any value other than 0 or 2, for example 1, produces no event.
			if (state == 0) {
				notifyHeadsetUnplugged();
			} else if (state == 2) {
				notifyHeadsetPlugged();
			}
		} else if (intent.getAction().equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
			// This action reads a different extra key but uses the same 0/2 mapping and the same
			// helpers as the one above.
			int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
			String msg = "ACTION_BLUETOOTH_HEADSET_CHANGED_API4 is " + state;
			if (state == 0) {
				notifyHeadsetUnplugged();
			} else if (state == 2) {
				notifyHeadsetPlugged();
			}
		}
	}

	private static void notifyHeadsetUnplugged() {
		NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_HEADSET_UNPLUGGED");
	}

	private static void notifyHeadsetPlugged() {
		NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_HEADSET_PLUGGED");
	}
}
