package com.kakao.talk.background;

import android.text.format.DateFormat;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time texts of the chat items, in the device's locale. Times given as int are seconds,
 * as long milliseconds.
 */
public final class ChatDateUtils {
	private ChatDateUtils() {
	}

	/** Time of day of a moment given in seconds. */
	public static String formatTime(int seconds) {
		return DateTimeUtils.formatTime(seconds, false);
	}

	/** Time of day of a moment given in milliseconds. */
	public static String formatTime(long millis) {
		return DateFormat.getTimeFormat(GlobalApplication.getInstance2()).format(new Date(millis));
	}

	/** Date and time of a moment given in seconds. */
	public static String formatTimestamp(int seconds) {
		return DateTimeUtils.formatTimestamp(seconds);
	}

	/** Date of a moment given in seconds. */
	public static String formatDate(int seconds) {
		return formatDate(toCalendar(seconds));
	}

	public static String formatDate(Calendar calendar) {
		return DateFormat.getDateFormat(GlobalApplication.getInstance2()).format(calendar.getTime());
	}

	public static Calendar toCalendar(int seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((long) seconds * 1000L);
		return calendar;
	}
}
