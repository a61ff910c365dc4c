/*
 * Reloads locale-dependent data when the default locale differs from the one last seen. The locale
 * is captured when the receiver is constructed, so a broadcast without a real change does nothing.
 * On a change it reloads the language, emoticons and locale data and signals EventHub.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.talk.background.EventHub;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.messenger.EmoticonManager;
import com.kakao.talk.messenger.LocaleManager;

import java.util.Locale;

public class LocaleReceiver extends BroadcastReceiver {

	private Locale currentLocale;

	{
		currentLocale = Locale.getDefault();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(! currentLocale.equals(Locale.getDefault())) {
			currentLocale = Locale.getDefault();
			DeviceInfo.getInstance().loadLanguage();
			EventHub.getInstance().notifyKey("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED");

			EmoticonManager.getInstance().loadEmoticons();
			LocaleManager.getInstance().onLocaleChanged();
		}
	}

}
