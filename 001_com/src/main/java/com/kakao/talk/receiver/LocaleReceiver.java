/*
 * Reacts to a broadcast only when the default Locale differs from the one remembered by this
 * instance. It then records the new locale, reloads the language, the special-country flag,
 * emoticons and ringtones, and broadcasts a locale-changed notification.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.RingtoneRegistry;

import java.util.Locale;

public class LocaleReceiver extends BroadcastReceiver {
	/**
	 * Captured when the receiver is constructed, so the first comparison is against the locale at
	 * that moment.
	 */
	private Locale currentLocale = Locale.getDefault();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!this.currentLocale.equals(Locale.getDefault())) {
			this.currentLocale = Locale.getDefault();
			DeviceConfig.getInstance().loadLanguage();
			DeviceIdentifier.getInstance().updateSpecialCountryFlag();
			NotificationCenter.getInstance().notifyWithoutData("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED");
			EmoticonManager.getInstance().reload();
			RingtoneRegistry.getInstance().initRingtones();
		}
	}
}
