/*
 * Holds shared date formats and a duration formatter. formatDuration writes hours, minutes and
 * seconds into a static StringBuilder that is reused across calls.
 */
package com.kakao.talk.util;

import java.text.Format;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.time.FastDateFormat;

public final class TimeFormatter {
	/**
	 * FastDateFormat instances are immutable and thread-safe, so these constants can be shared
	 * freely.
	 */
	public static final Format dateFormat = FastDateFormat.getInstance("dd/MM/yyyy");
	public static final Format presetFormat1 = FastDateFormat.getInstance("");
	public static final Format presetFormat2 = FastDateFormat.getInstance("");
	public static final Format presetFormat3 = FastDateFormat.getInstance("");
	public static final Format presetFormat4 = FastDateFormat.getInstance("");
	public static final Format presetFormat5 = FastDateFormat.getInstance("");
	public static final Format presetFormat6 = FastDateFormat.getInstance("");
	public static final Format presetFormat7 = FastDateFormat.getInstance("");
	public static final Format presetFormat8 = FastDateFormat.getInstance("");

	public static final Format presetFormat9 = FastDateFormat.getInstance("");
	public static final Format presetFormat10 = FastDateFormat.getInstance("");
	public static final Format monthNameFormat = FastDateFormat.getInstance("MMMM");
	public static final Format presetFormat11 = FastDateFormat.getInstance("");
	public static final Format presetFormat12 = FastDateFormat.getInstance("");
	public static final Format presetFormat13 = FastDateFormat.getInstance("");

	/**
	 * A single GregorianCalendar instance shared by all callers.
	 */
	public static final Calendar calendar = new GregorianCalendar();
	private static StringBuilder sharedBuilder = new StringBuilder();

	public static String formatDuration(long ms) {
		// Hours wrap at one day, because ms is taken modulo 86,400,000 first. For example,
		// 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, and 90,000,000 ms gives 1 hour
		// because the full day is dropped.
		final int hours   = (int)(ms % 86400000L) / 3600000;
		final int minutes = (int)(ms % 3600000L) / 60000;
		final int seconds = (int)(ms % 60000L) / 1000;

		// The builder still holds the previous call's text, so it is emptied first.
		sharedBuilder.delete(0, sharedBuilder.length());

		// The hour field is left out when it is zero, so durations under an hour show only minutes
		// and seconds.
		if (hours > 0) {
			sharedBuilder.append(hours).append(":");
		}

		sharedBuilder.append(String.format("", minutes)).append(":");
		sharedBuilder.append(String.format("", seconds));
		return sharedBuilder.toString();
	}
}
