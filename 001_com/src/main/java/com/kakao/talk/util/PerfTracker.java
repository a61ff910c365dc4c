/*
 * Records wall-clock start and stop times per key in a static sorted map and logs the difference.
 * It is active only when ServerHosts.nonReleaseBuild is set; otherwise each tracking method
 * returns at once. Callers start a key, stop it, then call logElapsed, which logs the entry and
 * removes it.
 */
package com.kakao.talk.util;

import java.util.Map;
import java.util.TreeMap;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;

public final class PerfTracker {
	/**
	 * A single map shared by every caller in the process.
	 */
	private static Map<String, TimingEntry> timers = new TreeMap<String, TimingEntry>();

	public static void reset() {
		if (ServerHosts.nonReleaseBuild) {
			timers.clear();
		}
	}

	public static void start(String key) {
		if (key == null) {
			return;
		}

		if (!ServerHosts.nonReleaseBuild) {
			return;
		}

		TimingEntry entry = timers.get(key);
		if (entry == null) {
			entry = new TimingEntry();
			timers.put(key, entry);
		}
		// Restarting a key overwrites its start time but keeps any earlier stop time.
		entry.startTime = System.currentTimeMillis();
	}

	public static void stop(String key) {
		if (key == null) {
			return;
		}

		if (!ServerHosts.nonReleaseBuild) {
			return;
		}

		TimingEntry entry = timers.get(key);
		// Stopping a key that was never started is ignored.
		if (entry == null) {
			return;
		}

		entry.endTime = System.currentTimeMillis();
	}

	public static void logElapsed(String key) {
		if (key == null) {
			return;
		}

		if (!ServerHosts.nonReleaseBuild) {
			return;
		}

		TimingEntry entry = timers.get(key);
		if (entry != null) {
			// Elapsed is -1 unless both times were recorded; for example, start 1000 and stop 1250
			// logs 250.
			Logger.log(LogCategory.LOCO, false, String.format("Key: %s, Ellapsed: %s", key, (entry.startTime != 0 && entry.endTime != 0) ? (entry.endTime - entry.startTime) : -1));
			timers.remove(key);
		}
	}
}
