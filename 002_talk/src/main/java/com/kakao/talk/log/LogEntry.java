package com.kakao.talk.log;

import android.text.format.DateFormat;

/**
 * One history record. toString prints the time as MM-dd kk:mm:ss, then the level letter, then the
 * message.
 */
final public class LogEntry {

	public long timestamp;
	public int level;
	public String message;

	public LogEntry(long timestamp, int level, String message) {
		this.timestamp = timestamp;
		this.level = level;
		this.message = message;
	}

	final public String toString() {
		return String.format("%s %s %s", DateFormat.format("MM-dd kk:mm:ss", timestamp), Logger.levelName(level), message);
	}
}
