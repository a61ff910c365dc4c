/*
 * Each call to nextDelay consumes one step of the ReconnectScheduler's current schedule. When no
 * steps are left, it returns the 40-minute default.
 */
package com.kakao.talk.service;


import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Reconnect scheduling of the messenger service. */
public class ReconnectSchedulerTest extends AppTestCase {
    private static final long DEFAULT = 40 * 60 * 1000L;

    private static void assertFiveToSevenMinutes(long d) {
        assertTrue(String.valueOf(d), d >= 5 * 60 * 1000L && d <= 7 * 60 * 1000L);
    }

    @Test
    public void rightNowBacksOffThenFallsBackToTheDefault() {
        ReconnectScheduler s = new ReconnectScheduler();
        assertEquals(DEFAULT, s.nextDelay());
        s.scheduleRightNow();
        // scheduleRightNow gives 5, 10 and 15 s, then five delays of 5 to 7 minutes, then returns
        // to the default.
        assertEquals(5000L, s.nextDelay());
        assertEquals(10000L, s.nextDelay());
        assertEquals(15000L, s.nextDelay());
        for (int i = 0; i < 5; i++) {
            assertFiveToSevenMinutes(s.nextDelay());
        }
        assertEquals(DEFAULT, s.nextDelay());
    }

    @Test
    public void foregroundScheduleReplacesWhatIsLeft() {
        ReconnectScheduler s = new ReconnectScheduler();
        s.scheduleRightNow();
        s.nextDelay();
        // After one step has been used, the foreground schedule replaces the remaining steps: 5 s,
        // 15 s, one delay of 5 to 7 minutes, then the default.
        s.scheduleForegroundRightNow();
        assertEquals(5000L, s.nextDelay());
        assertEquals(15000L, s.nextDelay());
        assertFiveToSevenMinutes(s.nextDelay());
        assertEquals(DEFAULT, s.nextDelay());
    }
}
