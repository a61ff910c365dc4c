/*
 * Mutable start and stop timestamps in milliseconds for one PerfTracker key; zero means not yet
 * recorded.
 */
package com.kakao.talk.util;

final class TimingEntry {
	public long startTime;
	public long endTime;
}
