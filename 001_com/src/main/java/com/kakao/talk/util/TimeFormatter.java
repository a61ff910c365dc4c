package com.kakao.talk.util;

import java.text.Format;
import java.util.Calendar;
import java.util.GregorianCalendar;

import b.a.a.b.c.a_2;

public final class TimeFormatter {
	public static final Format dateFormat = a_2.a("dd/MM/yyyy");
	public static final Format presetFormat1 = a_2.a("");
	public static final Format presetFormat2 = a_2.a("");
	public static final Format presetFormat3 = a_2.a("");
	public static final Format presetFormat4 = a_2.a("");
	public static final Format presetFormat5 = a_2.a("");
	public static final Format presetFormat6 = a_2.a("");
	public static final Format presetFormat7 = a_2.a("");
	public static final Format presetFormat8 = a_2.a("");

	public static final Format presetFormat9 = a_2.a("");
	public static final Format presetFormat10 = a_2.a("");
	public static final Format monthNameFormat = a_2.a("MMMM");
	public static final Format presetFormat11 = a_2.a("");
	public static final Format presetFormat12 = a_2.a("");
	public static final Format presetFormat13 = a_2.a("");

	public static final Calendar calendar = new GregorianCalendar();
	private static StringBuilder sharedBuilder = new StringBuilder();

	public static String formatDuration(long ms) {
		final int hours   = (int)(ms % 86400000L) / 3600000;
		final int minutes = (int)(ms % 3600000L) / 60000;
		final int seconds = (int)(ms % 60000L) / 1000;

		sharedBuilder.delete(0, sharedBuilder.length());

		if (hours > 0) {
			sharedBuilder.append(hours).append(":");
		}

		sharedBuilder.append(String.format("", minutes)).append(":");
		sharedBuilder.append(String.format("", seconds));
		return sharedBuilder.toString();
	}
}
