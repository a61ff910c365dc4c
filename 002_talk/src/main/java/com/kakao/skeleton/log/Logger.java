/*
 * Sends app log lines to android.util.Log through static calls, prefixing each with the nearest
 * app frame outside Logger as "[File.method():line]", and copies qualifying lines into a bounded
 * in-memory history. Every print ends in logAt. The older helpers check the level and then call
 * String.format themselves, while the format-style family goes through out and compose, or
 * outStack for stack traces. Two ServerConfig values drive the gating: maxRetryCount is the print
 * threshold and threadCount is the history threshold. All state is static and shared by every
 * caller, and the key set through setKey prefixes each history entry recorded after it is set.
 */
package com.kakao.skeleton.log;

import android.util.Log;

import com.kakao.skeleton.util.BoundedLinkedList;
import com.kakao.talk.config.ServerConfig;

import java.util.IllegalFormatException;
import java.util.List;

/**
 * Static wrapper over android.util.Log. Each call prefixes the caller's file, method and line, and
 * may also record the entry in an in-memory history.
 */
public class Logger {
	// Development-only level, below VERBOSE.
	private static final int DEV = 0;

	/**
	 * Filled only by remember. getHistory and getMemoryLogs both hand out this same instance.
	 */
	private static List<MemoryLog> logHistory;

	// Set once the device is known; kept with each history entry.
	private static String key;

	static {
		// Capacity is read once, at class load. Changing ServerConfig.maxQueueSize later does not
		// resize the history.
		logHistory = new BoundedLinkedList<MemoryLog>(ServerConfig.maxQueueSize);
	}

	/**
	 * No instances; every member is static.
	 */
	private Logger() {
	}

	/**
	 * A one-argument call such as debug("50%") picks this overload rather than the varargs one, so
	 * the message is never treated as a format. logAt does the level check.
	 */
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
			// String.format is not guarded here, so a directive that does not match its args
			// throws IllegalFormatException out to the caller. The compose path catches that case
			// instead.
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt(tag, Log.DEBUG, msg);
		} else
			return 0;
	}

	/**
	 * DEV is 0, so this prints only when ServerConfig.maxRetryCount is 0 or lower.
	 */
	public static int devFormat(String tag, String format, Object... args) {
		if (isLoggable(DEV)) {
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt(tag, DEV, msg);
		} else
			return 0;
	}

	/**
	 * Goes through compose: with no '%' in the format, the args are appended with spaces instead
	 * of formatted.
	 */
	public static int warn(String format, Object... args) {
		return out("com.kakao", Log.WARN, format, args);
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

	/**
	 * The message is passed as an argument, not as the format, so a '%' inside msg is printed
	 * literally. The stack trace follows on a new line.
	 */
	public static int errorWithThrowable(String tag, String msg, Throwable tr) {
		return errorFormat(tag, "%s\n%s", msg, Log.getStackTraceString(tr));
	}

	/**
	 * No level check here; logAt drops the line if DEBUG is below the threshold.
	 */
	public static int debugStack(Throwable tr) {
		return debugTagged("com.kakao", Log.getStackTraceString(tr));
	}

	public static int errorWithThrowable(String msg, Throwable tr) {
		return errorWithThrowable("com.kakao", msg, tr);
	}

	public static int warnStack(Throwable tr) {
		return logAt("com.kakao", Log.WARN, Log.getStackTraceString(tr));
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

	/**
	 * Shared by infoFormat, infoArgsDefault and infoArgs, which differ only in the tag they pass.
	 */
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

	/**
	 * The stack trace string is the whole message, so no caller text comes before it apart from
	 * the frame head.
	 */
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
			// Like the other format helpers, with no args the format is used as is.
			String msg = (args == null || args.length <= 0) ? format : String.format(format, args);
			return logAt(tag, Log.WARN, msg);
		} else {
			return 0;
		}
	}

	/**
	 * Every print path ends here. The level is checked again so that entry points which skip the
	 * check are still gated. The same level then decides whether the line enters the history and
	 * which android.util.Log method prints it.
	 */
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

			// getStackTrace lists the innermost frame first, so this is the nearest qualifying
			// caller.
			elem = elems[i];
			break;
		}

		String head = null;
		if (elem != null) {
			// String.valueOf turns a missing file name into "null". The replace strips ".java", so
			// "ImageLoader.java" becomes "ImageLoader".
			String fileName = String.valueOf(elem.getFileName()).replace(".java", "");
			// For example: "[ImageLoader.enqueue():873]".
			head = String.format("[%s.%s():%d]", fileName, elem.getMethodName(), elem.getLineNumber());
		}

		// If no frame matches, head stays null and the message is prefixed with "null".
		String newMsg = String.format("%s %s", head, msg);

		// An entry is kept in history when its level is at least ServerConfig.threadCount. DEV
		// entries are also kept whenever useWhitelist is set.
		if (loglevel >= ServerConfig.threadCount || (ServerConfig.useWhitelist && loglevel == DEV)) {
			// The history entry holds the same prefixed text that is printed, and it is stored
			// before printing.
			remember(loglevel, newMsg);
		}

		// Levels not listed here, such as ASSERT, are never printed and return 0, even if they
		// were added to history.
		switch (loglevel) {
		case Log.VERBOSE:
			return Log.v(tag, newMsg);
		case Log.DEBUG:
			return Log.d(tag, newMsg);
		// DEV lines print at Log.d priority, so logcat shows them as debug lines.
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

	private static void remember(int loglevel, String msg) {
		// Timestamped in milliseconds. With key "abc", the text becomes "[abc] [Foo.bar():12]
		// hello".
		logHistory.add(new MemoryLog(System.currentTimeMillis(), loglevel, key == null ? msg : "[" + key + "] " + msg));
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

	/**
	 * Same live list as getHistory, typed as MemoryLog.
	 */
	public static List<MemoryLog> getMemoryLogs() {
		return logHistory;
	}

	public static String stackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	/**
	 * Also covers ASSERT, although logAt never prints at that level.
	 */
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

	// ---- Format-style calls: a message with '%' directives is formatted with its args, any other
	// message gets its args appended; a trailing Throwable adds its stack trace.

	private static String compose(String format, Object[] args) {
		// Null or empty args return the format unchanged, even when it is null.
		if (args == null || args.length <= 0)
			return format;
		String msg = null;
		// A null format skips formatting and ends up as the text "null" in the append branch.
		if (format != null && format.indexOf('%') >= 0) {
			try {
				// For example, "user %s" with args ["bob"] gives "user bob". "x %d" with ["a"]
				// throws, and the catch below falls back to appending.
				msg = String.format(format, args);
			} catch (IllegalFormatException e) {
				msg = null;
			}
		}
		if (msg == null) {
			StringBuilder sb = new StringBuilder(String.valueOf(format));
			for (Object arg : args) {
				// In this branch a Throwable is left out wherever it sits. Only one in last place
				// gets its stack trace added below, so a Throwable earlier in args is dropped.
				if (!(arg instanceof Throwable))
					sb.append(' ').append(arg);
			}
			msg = sb.toString();
		}
		// Safe to index because the empty case returned at the top. This runs after both branches,
		// so a trailing Throwable adds its trace even when the format consumed it as a %s
		// argument.
		Object last = args[args.length - 1];
		if (last instanceof Throwable)
			msg = msg + "\n" + Log.getStackTraceString((Throwable) last);
		return msg;
	}

	/**
	 * The level is checked before compose, so disabled levels skip building the message. logAt
	 * checks it again.
	 */
	private static int out(String tag, int level, String format, Object[] args) {
		if (!isLoggable(level))
			return 0;
		return logAt(tag, level, compose(format, args));
	}

	/**
	 * A null category falls back to the default tag through tagOf.
	 */
	private static int out(LogCategory category, int level, String format, Object[] args) {
		return out(tagOf(category), level, format, args);
	}

	/**
	 * Same early exit as out, but the whole message is the stack trace.
	 */
	private static int outStack(String tag, int level, Throwable tr) {
		if (!isLoggable(level))
			return 0;
		return logAt(tag, level, Log.getStackTraceString(tr));
	}

	private static String tagOf(LogCategory category) {
		return category == null ? "com.kakao" : category.getTag();
	}

	/**
	 * A call with no args resolves to verbose(String), not here, so compose only runs when args
	 * are given.
	 */
	public static int verbose(String format, Object... args) {
		return out("com.kakao", Log.VERBOSE, format, args);
	}

	public static int verbose(LogCategory category, String format, Object... args) {
		return out(category, Log.VERBOSE, format, args);
	}

	/**
	 * With remember set, the entry is also kept in the history whatever its level.
	 */
	public static int verbose(LogCategory category, boolean remember, String msg) {
		// Uses the private log overload below, which handles the remember flag before printing.
		return log(category, Log.VERBOSE, remember, msg);
	}

	public static int verboseWithCategory(LogCategory category, String format, Object... args) {
		return out(category, Log.VERBOSE, format, args);
	}

	public static int trace(String format, Object... args) {
		return out("com.kakao", Log.VERBOSE, format, args);
	}

	public static int traceFormat(String format, Object... args) {
		return out("com.kakao", Log.VERBOSE, format, args);
	}

	public static int debug(String format, Object... args) {
		return out("com.kakao", Log.DEBUG, format, args);
	}

	public static int debug(LogCategory category, String format, Object... args) {
		return out(category, Log.DEBUG, format, args);
	}

	public static int debug(Throwable tr) {
		return outStack("com.kakao", Log.DEBUG, tr);
	}

	public static int debug(LogCategory category, Throwable tr) {
		return outStack(tagOf(category), Log.DEBUG, tr);
	}

	public static int d(String format, Object... args) {
		return out("com.kakao", Log.DEBUG, format, args);
	}

	public static int d(Throwable tr) {
		return outStack("com.kakao", Log.DEBUG, tr);
	}

	public static int ds(Throwable tr) {
		return outStack("com.kakao", Log.DEBUG, tr);
	}

	public static int debugStackString(Throwable tr) {
		return outStack("com.kakao", Log.DEBUG, tr);
	}

	public static int debugException(Throwable tr) {
		return outStack("com.kakao", Log.DEBUG, tr);
	}

	public static int debugException(String msg, Throwable tr) {
		// Wrapping tr as the only arg makes compose append its stack trace. For "got %s", the
		// throwable also fills the %s through its toString.
		return out("com.kakao", Log.DEBUG, msg, new Object[] { tr });
	}

	public static int debugFormatDefault(String format, Object... args) {
		return out("com.kakao", Log.DEBUG, format, args);
	}

	public static int debugWithCategory(LogCategory category, String msg) {
		// Null args make compose return msg unchanged, so '%' is never parsed.
		return out(category, Log.DEBUG, msg, null);
	}

	public static int log(String format, Object... args) {
		return out("com.kakao", Log.DEBUG, format, args);
	}

	public static int log(Throwable tr) {
		return outStack("com.kakao", Log.DEBUG, tr);
	}

	public static int log(LogCategory category, String format, Object... args) {
		return out(category, Log.DEBUG, format, args);
	}

	public static int log(LogCategory category, Throwable tr) {
		return outStack(tagOf(category), Log.DEBUG, tr);
	}

	/**
	 * With remember set, the entry is also kept in the history whatever its level.
	 */
	public static int log(LogCategory category, boolean remember, String msg) {
		// Same as the verbose variant above but at DEBUG.
		return log(category, Log.DEBUG, remember, msg);
	}

	private static int log(LogCategory category, int level, boolean remember, String msg) {
		// Records directly only when logAt will not store the line itself, which is when the level
		// is not printable or is below threadCount. This avoids duplicate entries. For example,
		// with maxRetryCount at INFO, a remembered DEBUG call prints nothing but still lands in
		// history. That direct entry has no caller frame head.
		if (remember && !(isLoggable(level) && level >= ServerConfig.threadCount))
			remember(level, msg);
		// With remember false, this behaves like any category call.
		return out(category, level, msg, null);
	}

	public static int logMessage(String msg) {
		return out("com.kakao", Log.DEBUG, msg, null);
	}

	public static int logFormat(String format, Object... args) {
		return out("com.kakao", Log.DEBUG, format, args);
	}

	public static int logFormat(LogCategory category, String format, Object... args) {
		return out(category, Log.DEBUG, format, args);
	}

	public static int logDebug(LogCategory category, String format, Object... args) {
		return out(category, Log.DEBUG, format, args);
	}

	public static int logCategory(LogCategory category, String format, Object... args) {
		return out(category, Log.DEBUG, format, args);
	}

	public static int logWithArgs(String format, Object... args) {
		return out("com.kakao", Log.DEBUG, format, args);
	}

	public static int info(String format, Object... args) {
		return out("com.kakao", Log.INFO, format, args);
	}

	public static int info(LogCategory category, String format, Object... args) {
		return out(category, Log.INFO, format, args);
	}

	public static int infoThrowable(Throwable tr) {
		return outStack("com.kakao", Log.INFO, tr);
	}

	public static int infoFormatted(String format, Object... args) {
		return out("com.kakao", Log.INFO, format, args);
	}

	public static int infof(String format, Object... args) {
		return out("com.kakao", Log.INFO, format, args);
	}

	public static int notice(String format, Object... args) {
		return out("com.kakao", Log.INFO, format, args);
	}

	public static int notice(LogCategory category, String format, Object... args) {
		return out(category, Log.INFO, format, args);
	}

	public static int categoryInfo(LogCategory category, String msg) {
		return out(category, Log.INFO, msg, null);
	}

	public static int warn(LogCategory category, String format, Object... args) {
		return out(category, Log.WARN, format, args);
	}

	public static int warn(Throwable tr) {
		return outStack("com.kakao", Log.WARN, tr);
	}

	public static int warning(String format, Object... args) {
		return out("com.kakao", Log.WARN, format, args);
	}

	public static int warnStack(String msg, Throwable tr) {
		return out("com.kakao", Log.WARN, msg, new Object[] { tr });
	}

	public static int warnException(Throwable tr) {
		return outStack("com.kakao", Log.WARN, tr);
	}

	public static int warnThrowable(Throwable tr) {
		return outStack("com.kakao", Log.WARN, tr);
	}

	public static int logWarning(Throwable tr) {
		return outStack("com.kakao", Log.WARN, tr);
	}

	public static int error(String format, Object... args) {
		return out("com.kakao", Log.ERROR, format, args);
	}

	public static int error(LogCategory category, String format, Object... args) {
		return out(category, Log.ERROR, format, args);
	}

	public static int error(Throwable tr) {
		return outStack("com.kakao", Log.ERROR, tr);
	}

	public static int error(LogCategory category, Throwable tr) {
		return outStack(tagOf(category), Log.ERROR, tr);
	}

	public static int e(Throwable tr) {
		return outStack("com.kakao", Log.ERROR, tr);
	}

	public static int e(LogCategory category, String format, Object... args) {
		return out(category, Log.ERROR, format, args);
	}

	public static int c(Throwable tr) {
		return outStack("com.kakao", Log.ERROR, tr);
	}

	public static int errorMessage(String msg) {
		return out("com.kakao", Log.ERROR, msg, null);
	}

	public static int exception(Throwable tr) {
		return outStack("com.kakao", Log.ERROR, tr);
	}

	public static int logException(Throwable tr) {
		return outStack("com.kakao", Log.ERROR, tr);
	}

	public static int logException(LogCategory category, Throwable tr) {
		return outStack(tagOf(category), Log.ERROR, tr);
	}

	public static int logError(Throwable tr) {
		return outStack("com.kakao", Log.ERROR, tr);
	}

	public static int logError(LogCategory category, String format, Object... args) {
		return out(category, Log.ERROR, format, args);
	}

	/**
	 * The message is the format and tr is the only arg, so the trace follows the message text.
	 */
	public static int logFailure(LogCategory category, String msg, Throwable tr) {
		return out(category, Log.ERROR, msg, new Object[] { tr });
	}

	/**
	 * For a value that could not be read or stored: logs the value with the cause.
	 */
	public static int logValueError(String value, Throwable tr) {
		// "%s" takes the value, String.format ignores the extra throwable, and compose then
		// appends tr's stack trace. For example, "bad value: abc" is followed by the trace.
		return out("com.kakao", Log.ERROR, "bad value: %s", new Object[] { value, tr });
	}

	public static int critical(String format, Object... args) {
		return out("com.kakao", Log.ERROR, format, args);
	}

	public static int severe(LogCategory category, String format, Object... args) {
		return out(category, Log.ERROR, format, args);
	}

	public static int fatal(String format, Object... args) {
		return out("com.kakao", Log.ERROR, format, args);
	}

	public static int fatal(LogCategory category, String format, Object... args) {
		return out(category, Log.ERROR, format, args);
	}

	/**
	 * True exactly when a DEBUG line would print.
	 */
	public static boolean isEnabled() {
		return isLoggable(Log.DEBUG);
	}

	/**
	 * Only entries recorded after this call carry the new key; null removes the prefix.
	 */
	public static void setKey(String newKey) {
		key = newKey;
	}

	/**
	 * Short identity of an object for log lines: simple class name and identity hash.
	 */
	public static String describe(Object o) {
		if (o == null)
			return "null";
		// For example, "Foo@1a2b3c": the identity hash in hex, not hashCode, so overridden
		// hashCode methods do not change it.
		return o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
	}

	/**
	 * The frame that called into the given object's class, as "[File.method():line]".
	 */
	public static String callerOf(Object o) {
		// A null object means no target class, so the nearest frame outside Logger is returned.
		return getCaller(o == null ? null : o.getClass());
	}

	public static String classTag(Class<?> cls) {
		return getCaller(cls);
	}

	/**
	 * The first frame after those of the given class (and of Logger), as "[File.method():line]".
	 */
	public static String getCaller(Class<?> cls) {
		// With a target class, frames are skipped until a frame of that class is found. The first
		// later frame outside both that class and Logger is returned. For example, for the stack
		// Logger.getCaller, Foo.a, Foo.b, Bar.c with cls Foo, the result is Bar.c.
		StackTraceElement[] elems = Thread.currentThread().getStackTrace();
		String loggerClass = Logger.class.getName();
		String target = cls == null ? null : cls.getName();
		// With no target, seen starts true, so the first non-Logger frame after index 0 is
		// returned.
		boolean seen = target == null;
		for (int i = 1; i < elems.length; i++) {
			String name = elems[i].getClassName();
			if (name.startsWith(loggerClass))
				continue;
			// The prefix match also counts nested classes such as Foo$1 as part of the target.
			if (target != null && name.startsWith(target)) {
				seen = true;
				continue;
			}
			if (seen)
				return String.format("[%s.%s():%d]", String.valueOf(elems[i].getFileName()).replace(".java", ""), elems[i].getMethodName(),
						elems[i].getLineNumber());
		}
		// Returned when the target class never appears or nothing follows it.
		return "unknown";
	}

	/**
	 * Stack-trace variants at the remaining levels; all go through outStack with the default tag.
	 */
	public static int verbose(Throwable tr) {
		return outStack("com.kakao", Log.VERBOSE, tr);
	}

	public static int info(Throwable tr) {
		return outStack("com.kakao", Log.INFO, tr);
	}

	/**
	 * The category picks the tag; a null category uses the default tag.
	 */
	public static int warn(LogCategory category, Throwable tr) {
		return outStack(tagOf(category), Log.WARN, tr);
	}
}
