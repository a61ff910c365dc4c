/*
 * Holds one log entry (its time in milliseconds, level and text) and prints it as date and time,
 * level name, then message.
 */
package com.kakao.skeleton.log;

import android.text.format.DateFormat;

final public class MemoryLog {

	public long timestamp;
	public int level;
	public String message;

	public MemoryLog(long timestamp, int level, String message) {
		this.timestamp = timestamp;
		this.level = level;
		this.message = message;
	}

	final public String toString() {
		return String.format("%s %s %s", DateFormat.format("MM-dd kk:mm:ss", timestamp), Logger.levelName(level), message);
	}
}
