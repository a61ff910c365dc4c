package com.kakao.talk.background;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import android.content.res.Configuration;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.HangulUtils;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.widget.ExpandableItem;

public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * Null counts as 0. The length is in EUC-KR bytes when supported, else in the platform default
	 * encoding.
	 */
	public static int getByteLength(String str) {
		if (str == null)
			return 0;
		return getByteLengthWithCharset(str, "EUC-KR");
	}

	/**
	 * 주어진 문자열에 대해 특정 charset으로 encoding 된 바이트 수를 반환한다.
	 *
	 * @param str 문자열
	 * @param charset ISO-8859-1, EUC-KR 등의 charset
	 * @return 주어진 charset으로 endoing된 바이트 수
	 */
	private static int getByteLengthWithCharset(String str, String charset) {
		if (str == null)
			return 0;
		if (Charset.isSupported(charset)) {
			try {
				byte[] bytes = str.getBytes(charset);
				return bytes.length;
			} catch (UnsupportedEncodingException e) {
				Logger.errorStack(e);
			}
		}

		byte[] bytes = str.getBytes(); // use system locale encoding
		return bytes.length;
	}

	/**
	 * Portrait cuts at maxLen; landscape allows maxLen * 3. For example, 20 allows 60 in
	 * landscape.
	 */
	public static CharSequence ellipsize(final CharSequence str, int maxLen) {
		return ellipsizeByCharset(str, maxLen, maxLen * 3,
				"...");
	}

	/**
	 * Picks the budget by orientation: maxBytes in landscape, maxLen in portrait.
	 */
	public static CharSequence ellipsizeByCharset(final CharSequence str, int maxLen, int maxBytes, String ellipsisStr) {
		boolean isLandscape = ScreenUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
		return isLandscape ? ellipsizeToBytes(str, maxBytes, ellipsisStr) : ellipsizeToBytes(str, maxLen, ellipsisStr);
	}

	/**
	 * Counts estimated UTF-8-style sizes: ASCII 1, up to U+D7FF 2, surrogate pair 4 (two chars),
	 * other 3. The ellipsis is not counted. Example: "가나다" with budget 5 costs 2+2 before the
	 * third char would reach 6, giving "가나...". Input that fits is returned unchanged.
	 */
	public static CharSequence ellipsizeToBytes(final CharSequence str, int maxBytes, String ellipsisStr) {
		if (str == null || ellipsisStr == null)
			return null;

		int bytes = 0;
		int index = 0;
		while (index < str.length()) {
			char codePoint = str.charAt(index);

			int cpBytes;
			boolean isSurrogatePair;

			if (codePoint <= 0x7f) {
				cpBytes = 1;
				isSurrogatePair = false;
			} else if (codePoint <= 0x7ff) {
				cpBytes = 2;
				isSurrogatePair = false;
			} else if (codePoint <= 0xd7ff) {
				cpBytes = 2;
				isSurrogatePair = false;
			} else if (codePoint <= 0xdfff) {
				/*
				 * Surrogate pair : will be converted into a 4 bytes sequence
				 * U'10000 to U'10FFFF
				 */
				cpBytes = 4;
				isSurrogatePair = true;

			} else {
				cpBytes = 3;
				isSurrogatePair = false;
			}

			int addedBytes = bytes + cpBytes;
			if (addedBytes > maxBytes) {
				return str.subSequence(0, index) + ellipsisStr;
			}
			bytes = addedBytes;
			// A surrogate pair uses two chars, so both are skipped and the pair is never split.
			index += (1 + (isSurrogatePair ? 1 : 0)); // next loop
		}
		return str;
	}

	/**
	 * Lowercase, two chars per byte, e.g. 0xA5 gives "a5".
	 */
	public static String toHexString(byte[] b) {
		if (b == null)
			return null;

		StringBuffer sb = new StringBuffer();
		char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		for (int i = 0, m = b.length; i < m; i++) {
			// Masking first keeps a negative byte from sign-extending into a negative index.
			int p = ((b[i] & 0xf0) >> 4); // get highest 4 bit
			int q = (b[i] & 0xf); // get lowest 4 bits
			sb.append(chars[p]);
			sb.append(chars[q]);
		}
		return sb.toString();
	}

	/**
	 * Appends one header and one group per run of equal initials. Names should be ordered by
	 * initial; an initial that comes back later starts a second header and group. An empty list
	 * adds nothing.
	 */
	public static void groupByInitial(List headers, List groups, List names) {
		ArrayList currentGroup = new ArrayList();
		char currentInitial = 0;
		for (int i = 0; i < names.size(); i++) {
			ExpandableItem item = (ExpandableItem) names.get(i);
			char mainInitial = HangulUtils.getInitialConsonant(item.getName());
			if (mainInitial != currentInitial) {

				// add previous group to group
				if (currentGroup.size() > 0)
					groups.add(currentGroup);

				// create new header
				headers.add(new NamedExpandableItem(String.valueOf(mainInitial).toUpperCase()));

				// save current initial
				currentInitial = mainInitial;

				// new group with current initial
				currentGroup = new ArrayList();
			}

			currentGroup.add(item);
			// The last group has no following initial to close it, so it is added here.
			if (i == names.size() - 1) { // last
				groups.add(currentGroup);
			}
		}
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Cuts at the first zero byte; a zero at index 0 gives an empty array. Without a zero byte,
	 * the same array is returned.
	 */
	public static byte[] trimNullTerminator(byte[] value) {
		int endIndex = -1;
		for (int i = 0; i < value.length; i++) {
			if (value[i] == 0) {
				endIndex = i;
				break;
			}
		}

		if (endIndex != -1) {
			byte[] newBytes = new byte[endIndex];
			System.arraycopy(value, 0, newBytes, 0, endIndex);
			value = newBytes;
		}
		return value;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Web addresses, as the platform recognizes them. */
	public static final Pattern WEB_URL_PATTERN = Patterns.WEB_URL;

	public static String toHex(byte[] b) {
		return toHexString(b);
	}

	/** The bytes as hex, for logs. */
	public static String dump(byte[] b) {
		return toHexString(b);
	}

	public static byte[] trimNullBytes(byte[] value) {
		return trimNullTerminator(value);
	}

	/** UTF-8 text of the bytes; null stays null. */
	public static String fromBytes(byte[] bytes) {
		return bytes == null ? null : new String(bytes, Charset.forName("UTF-8"));
	}

	public static String concat(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	public static String join(Object[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(items[i]);
		}
		return sb.toString();
	}

	/** At most maxLength characters of the text; a surrogate pair is never split. */
	public static String truncate(String s, int maxLength) {
		if (s == null || s.codePointCount(0, s.length()) <= maxLength)
			return s;
		return s.substring(0, s.offsetByCodePoints(0, maxLength));
	}

	/** The typed length against the limit, such as "12/20". */
	public static String formatLength(String s, int maxLength) {
		int length = s == null ? 0 : s.codePointCount(0, s.length());
		return String.format("%d/%d", length, maxLength);
	}

	/** Trimmed text with each run of white space turned into one space; null gives "". */
	public static CharSequence normalizeText(String s) {
		return s == null ? "" : s.trim().replaceAll("\\s+", " ");
	}

	public static CharSequence normalizeTitle(CharSequence s) {
		return normalizeText(s == null ? null : s.toString());
	}

	/** Keeps only the JSON object of a message that may carry tags around it. */
	public static String stripDebugTags(String raw) {
		if (raw == null)
			return null;
		int start = raw.indexOf('{');
		int end = raw.lastIndexOf('}');
		return (start >= 0 && end > start) ? raw.substring(start, end + 1) : raw;
	}

	/** A phone number formatted the way the device shows numbers. */
	public static String toDisplayString(String phone) {
		if (phone == null)
			return "";
		String formatted = PhoneNumberUtils.formatNumber(phone);
		return formatted == null ? phone : formatted;
	}

	/** Byte counts such as "512 B", "1.5 KB" or "20.0 MB". */
	public static String formatBytes(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes;
		int unit = -1;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format("%.1f %s", value, units[unit]);
	}

	public static String formatFileSize(long bytes) {
		return formatBytes(bytes);
	}

	public static String formatSize(long bytes) {
		return formatBytes(bytes);
	}

	/** A duration in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		long rest = seconds % 60;
		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, rest) : String.format("%d:%02d", minutes, rest);
	}

	public static String format(long durationMillis) {
		return formatDuration(durationMillis);
	}
}
