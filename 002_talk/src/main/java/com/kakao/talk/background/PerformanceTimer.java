/*
 * Static stopwatch keyed by name: startTiming creates or reuses a TimeRange and stamps its start,
 * endTiming stamps the end only for a known key, and logElapsed logs end minus start, then forgets
 * the key. The map is a TreeMap, so keys must be non-null.
 */
package com.kakao.talk.background;

import com.kakao.skeleton.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public final class PerformanceTimer {
    private static Map timings;

    static {
        timings = new TreeMap();
    }

    public static void clearTimings() {
        timings.clear();
    }

    public static void startTiming(String key) {
        TimeRange timeRange = (TimeRange) timings.get(key);
        if (timeRange == null) {
            timeRange = new TimeRange();
            timings.put(key, timeRange);
        }
        timeRange.start = System.currentTimeMillis();
    }

    public static void endTiming(String key) {
        TimeRange timeRange = (TimeRange) timings.get(key);
        if (timeRange != null) {
            timeRange.end = System.currentTimeMillis();
        }
    }

    public static void logElapsed(String key) {
        TimeRange timeRange = (TimeRange) timings.get(key);
        if (timeRange != null) {
            // A range missing either stamp logs -1; a start of 1000 and an end of 1250 log 250.
            Logger.debugFormat("Loco", "Key: %s, Ellapsed: %s", new Object[]{key, Long.valueOf((timeRange.start == 0 || timeRange.end == 0) ? -1 : timeRange.end - timeRange.start)});
            timings.remove(key);
        }
    }
}
