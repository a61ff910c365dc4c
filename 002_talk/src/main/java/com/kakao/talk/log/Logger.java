package com.kakao.talk.log;

import android.util.Log;

import com.kakao.talk.background.BoundedList;
import com.kakao.talk.config.ServerConfig;

import java.util.List;

/**
 * Static wrapper over android.util.Log. Each call prefixes the caller's file, method and line, and
 * may also record the entry in an in-memory history.
 */
public class Logger {
	// Development-only level, below VERBOSE.
	private static final int DEV = 0;

	private static List logHistory;

	static {
		// Capacity is read once, at class load. Changing ServerConfig.maxQueueSize later does not
		// resize the history.
		logHistory = new BoundedList(ServerConfig.maxQueueSize);
	}

	private Logger() {
	}

	public static int debug(String msg) {
		return logAt("com.kakao", Log.DEBUG, msg);
	}

	public static int debugFormat(String format, Object... args) {
		// The level is checked before String.format, so disabled levels skip the formatting cost.
		if (isLoggable(Log.DEBUG)) {
			// With no args the format is used as is, so a literal '%' in a plain message is not
			// parsed.
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt("com.kakao", Log.DEBUG, msg);
		} else
			return 0;
	}

	public static int debugFormat(String tag, String format, Object... args) {
		if (isLoggable(Log.DEBUG)) {
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt(tag, Log.DEBUG, msg);
		} else
			return 0;
	}

	public static int devFormat(String tag, String format, Object... args) {
		if (isLoggable(DEV)) {
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt(tag, DEV, msg);
		} else
			return 0;
	}

	public static int warn(String tag, String msg) {
		return logAt(tag, Log.WARN, msg);
	}

	public static int error(String msg) {
		return logAt("com.kakao", Log.ERROR, msg);
	}

	public static int info(String msg) {
		return logAt("com.kakao", Log.INFO, msg);
	}

	public static int verbose(String msg) {
		return logAt("com.kakao", Log.VERBOSE, msg);
	}

	public static int errorFormat(String tag, String format, Object... args) {
		if (isLoggable(Log.ERROR)) {
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt(tag, Log.ERROR, msg);
		} else
			return 0;
	}

	public static int errorWithThrowable(String tag, String msg, Throwable tr) {
		return errorFormat(tag, "%s\n%s", msg, Log.getStackTraceString(tr));
	}

	public static int debugStack(Throwable tr) {
		return debugTagged("com.kakao", Log.getStackTraceString(tr));
	}

	public static int errorWithThrowable(String msg, Throwable tr) {
		return errorWithThrowable("com.kakao", msg, tr);
	}

	public static int warnStack(Throwable tr) {
		return warn("com.kakao", Log.getStackTraceString(tr));
	}

	public static int warnWithThrowable(String tag, String msg, Throwable tr) {
		return warnFormatPrivate(tag, "%s\n%s", msg, Log.getStackTraceString(tr));
	}

	public static int infoMessage(String msg) {
		return logAt("com.kakao", Log.INFO, msg);
	}

	public static int infoFormat(String tag, String format, Object... args) {
		return infoFormatPrivate(tag, format, args);
	}

	public static int infoArgsDefault(String format, Object... args) {
		return infoFormatPrivate("com.kakao", format, args);
	}

	public static int infoArgs(String format, Object... args) {
		return infoFormatPrivate("com.kakao", format, args);
	}

	private static int infoFormatPrivate(String tag, String format, Object... args) {
		if (isLoggable(Log.INFO)) {
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt(tag, Log.INFO, msg);
		} else
			return 0;
	}

	public static int debugArgs(String format, Object... args) {
		return debugFormat("com.kakao", format, args);
	}

	public static int devMessage(String msg) {
		return logAt("com.kakao", DEV, msg);
	}

	public static int warnArgsDefault(String format, Object... args) {
		return warnFormatPrivate("com.kakao", format, args);
	}

	public static int warnArgs(String format, Object... args) {
		return warnFormatPrivate("com.kakao", format, args);
	}

	public static int verboseFormat(String format, Object... args) {
		if (isLoggable(Log.VERBOSE)) {
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt("com.kakao", Log.VERBOSE, msg);
		} else
			return 0;
	}

	public static int debugTagged(String tag, String msg) {
		return logAt(tag, Log.DEBUG, msg);
	}

	public static int errorTagged(String tag, String msg) {
		return logAt(tag, Log.ERROR, msg);
	}

	public static int debugFormatTagged(String tag, String format, Object... args) {
		return debugFormat(tag, format, args);
	}

	public static int errorArgs(String format, Object... args) {
		return errorFormat("com.kakao", format, args);
	}

	public static int errorStack(Throwable tr) {
		return errorWithStack("com.kakao", tr);
	}

	public static int errorWithStack(String tag, Throwable tr) {
		return errorTagged(tag, Log.getStackTraceString(tr));
	}

	public static int devArgs(String format, Object... args) {
		return devFormat("com.kakao", format, args);
	}

	public static int warnFormat(String tag, String format, Object... args) {
		return warnFormatPrivate(tag, format, args);
	}

	private static int warnFormatPrivate(String tag, String format, Object... args) {
		if (isLoggable(Log.WARN)) {
			// Unlike the other format helpers, this always runs String.format, even with no args.
			// A '%' directive without a matching argument throws here.
			String msg = String.format(format, args);
			return logAt(tag, Log.WARN, msg);
		} else {
			return 0;
		}
	}

	private static int logAt(String tag, int loglevel, String msg) {
		if (!isLoggable(loglevel))
			return 0;

		// The frames include Thread.getStackTrace and Logger's own methods. The loop below skips
		// both to reach the real caller.
		StackTraceElement[] elems = Thread.currentThread().getStackTrace();
		StackTraceElement elem = null;

		// first caller outside this class within the app's packages
		String thisClass = Logger.class.getCanonicalName();
		for (int i = 0; i < elems.length; i++) {
			// The prefix match also skips nested classes of Logger, such as Logger$1.
			if (elems[i].getClassName().startsWith(thisClass))
				continue;

			// Only app frames count, so framework frames between Logger and the caller are
			// ignored.
			if (!elems[i].getClassName().startsWith("com.kakao"))
				continue;

			elem = elems[i];
			break;
		}

		String head = null;
		if (elem != null) {
			String fileName = elem.getFileName().replace(".java", "");
			// For example: "[ImageLoader.enqueue():873]".
			head = String.format("[%s.%s():%d]", fileName, elem.getMethodName(), elem.getLineNumber());
		}

		// If no frame matches, head stays null and the message is prefixed with "null".
		String newMsg = String.format("%s %s", head, msg);

		// An entry is kept in history when its level is at least ServerConfig.threadCount. DEV
		// entries are also kept whenever useWhitelist is set.
		if (loglevel >= ServerConfig.threadCount || (ServerConfig.useWhitelist && loglevel == DEV)) {
			LogEntry log = new LogEntry(System.currentTimeMillis(), loglevel, newMsg);
			logHistory.add(log);
		}

		// Levels not listed here, such as ASSERT, are never printed and return 0, even if they
		// were added to history.
		switch (loglevel) {
		case Log.VERBOSE:
			return Log.v(tag, newMsg);
		case Log.DEBUG:
			return Log.d(tag, newMsg);
		case DEV:
			return Log.d(tag, newMsg);
		case Log.INFO:
			return Log.i(tag, newMsg);
		case Log.WARN:
			return Log.w(tag, newMsg);
		case Log.ERROR:
			return Log.e(tag, newMsg);
		}

		return 0;
	}

	public static boolean isLoggable(int level) {
		// The threshold is ServerConfig.maxRetryCount. For example, at 3 (Log.DEBUG), VERBOSE and
		// DEV calls are dropped.
		return level >= ServerConfig.maxRetryCount;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller affect the history.
	 */
	public static List getHistory() {
		return logHistory;
	}

	public static String stackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	public static String levelName(int level) {

		// Unknown levels map to "NONE".
		switch (level) {
		case Log.VERBOSE:
			return "V";
		case Log.DEBUG:
			return "D";
		case DEV:
			return "DEV";
		case Log.INFO:
			return "I";
		case Log.WARN:
			return "W";
		case Log.ERROR:
			return "E";
		case Log.ASSERT:
			return "A";
		default:
			return "NONE";
		}
	}
}
