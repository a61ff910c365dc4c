package com.kakao.talk.background;

import java.util.Calendar;

/**
 * Dates of chat logs, whose times are stored in seconds.
 */
public final class DateFormatter {
	private DateFormatter() {
	}

	/**
	 * The day (local time, at midnight) of a time in seconds, so that two times of the same day
	 * give equal calendars.
	 */
	public static Calendar toCalendar(long seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(seconds * 1000L);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
