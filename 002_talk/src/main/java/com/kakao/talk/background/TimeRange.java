/*
 * Plain mutable holder for a start and end long.
 */
package com.kakao.talk.background;

final class TimeRange {
	public long start;
	public long end;
}
