package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered by GlobalApplication.registerSmsReceiver while the phone verification step waits for
 * its code (SMS_RECEIVED). The first 4-digit number in an incoming text is posted to
 * SMS_NOTIFICATION observers, which fill it into the code field.
 */
public class SmsReceiver extends BroadcastReceiver {
	public static final String SMS_NOTIFICATION = "SmsReceiver.NOTIFICATION_SMS_RECEIVED";

	/** The verification code field takes 4 digits; a longer run of digits is not a code. */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		String code = findCode(body.toString());
		if (code != null) {
			Logger.verbose("verification code received");
			NotificationCenter.getInstance().notifyObservers(SMS_NOTIFICATION, code);
		}
	}

	/** The first run of exactly 4 digits in text, or null. */
	static String findCode(String text) {
		Matcher matcher = CODE_PATTERN.matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}
}
