/*
 * Checks the plain rules behind schedules, with no screen involved. It covers ScheduleItem built
 * from server JSON, ordering with ScheduleTimeComparator, alarm and time-zone arithmetic in
 * ScheduleDateFormatter, and the past and future date checks on the two schedule activities. One
 * test changes the JVM default time zone. The zone captured when the instance is made is put back
 * after every test, so results do not depend on the order tests run in.
 */
package com.kakao.talk.activity.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import com.kakao.talk.AppTestCase;

/** Schedule entries read from the server, their order, alarm times, time zones and attending. */
public class ScheduleRulesTest extends AppTestCase {
	/**
	 * JUnit makes a new instance for each test method, so this holds the zone that was in effect
	 * before the current test started.
	 */
	private final TimeZone saved = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Without this, the Asia/Seoul default set in timeZoneOffsetsAndCurrentZoneLookup would
		// carry into every later test in the same JVM.
		TimeZone.setDefault(saved);
	}

	@Test
	public void parsesScheduleWithSecondsAndOptionalAlarm() throws Exception {
		// startTime and alarmTime arrive in seconds and the item is expected to hold milliseconds:
		// 90 becomes 90000 and 60 becomes 60000.
		JSONObject json = new JSONObject().put("name", "42").put("title", "dinner").put("startTime", 90)
				.put("alarmTime", 60).put("attendance", 3).put("response", 1);
		ScheduleItem item = new ScheduleItem(null, json);
		assertEquals("dinner", item.title);
		assertEquals(90000L, item.startTime.getTime());
		assertEquals(60000L, item.alarmTime.getTime());
		assertEquals(3, item.attendance);
		// No location key is given, so the item is expected to hold an empty string rather than
		// null.
		assertEquals("", item.location);
		assertFalse(item.checked);

		// An alarm time of 0 means no alarm, so the field is null rather than a Date at the epoch.
		// put changes the same JSONObject, so every other field matches the first item.
		assertNull(new ScheduleItem(null, json.put("alarmTime", 0)).alarmTime);
	}

	@Test(expected = JSONException.class)
	public void scheduleWithoutStartTimeIsRejected() throws Exception {
		// startTime is required: leaving it out makes construction throw JSONException instead of
		// using a default.
		new ScheduleItem(null, new JSONObject().put("name", "1").put("title", "x"));
	}

	@Test
	public void listIsOrderedByStartTimeKeepingTies() throws Exception {
		ScheduleItem late = new ScheduleItem(null, new JSONObject().put("name", "late").put("startTime", 300));
		ScheduleItem first = new ScheduleItem(null, new JSONObject().put("name", "a").put("startTime", 100));
		ScheduleItem second = new ScheduleItem(null, new JSONObject().put("name", "b").put("startTime", 100));
		List<ScheduleItem> items = new ArrayList<ScheduleItem>(Arrays.asList(late, first, second));
		// Items a and b share start time 100 and must keep their input order. That relies on
		// Collections.sort being stable and on the comparator returning 0 for equal start times.
		Collections.sort(items, new ScheduleTimeComparator(null));
		assertEquals(Arrays.asList(first, second, late), items);
	}

	@Test
	public void alarmTimeIsMinutesBeforeStartAndNoneForZero() {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(1000000000L);
		// Minutes are turned into milliseconds and subtracted: 15 minutes is 15 * 60000 = 900000,
		// and 2880 minutes is 172800000.
		assertEquals(1000000000L - 900000L, ScheduleDateFormatter.getMillisBefore(start, 15));
		assertEquals(1000000000L - 172800000L, ScheduleDateFormatter.getMillisBefore(start, 2880));
		// Zero minutes gives 0 rather than the start time, which matches the null alarm of a
		// ScheduleItem whose alarmTime is 0.
		assertEquals(0L, ScheduleDateFormatter.getMillisBefore(start, 0));
	}

	@Test
	public void timeZoneOffsetsAndCurrentZoneLookup() {
		assertEquals(9 * 3600000, ScheduleDateFormatter.getTimeZoneOffset("Asia/Seoul"));
		// An unknown zone id yields offset 0, because TimeZone.getTimeZone falls back to GMT for
		// ids it does not know.
		assertEquals(0, ScheduleDateFormatter.getTimeZoneOffset("No/Such_Zone"));

		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		TimeZoneItem[] zones = { new TimeZoneItem(-18000000, "GMT-5", "New York", "America/New_York"),
				new TimeZoneItem(32400000, "GMT+9", "Tokyo", "Asia/Tokyo") };
		// Asia/Seoul is not in the array, so the match cannot come from the id. Seoul's offset of
		// 9 * 3600000 = 32400000 equals the Tokyo entry's offset, which gives index 1.
		assertEquals(1, ScheduleDateFormatter.findTimeZoneIndex(zones));
		// With no entry at the current offset, the lookup returns -1.
		assertEquals(-1, ScheduleDateFormatter.findTimeZoneIndex(new TimeZoneItem[] { zones[0] }));
	}

	@Test
	public void pastAndFutureChecks() {
		long now = System.currentTimeMillis();
		// A null date counts as not past instead of throwing.
		assertFalse(ScheduleListActivity.isPast(null));
		assertTrue(ScheduleListActivity.isPast(new Date(now - 60000L)));
		assertFalse(ScheduleListActivity.isPast(new Date(now + 60000L)));
		// isBeforeDay compares days, not instants: the current moment is not before today, while a
		// moment two days ago is.
		assertFalse(ScheduleListActivity.isBeforeDay(new Date(now)));
		assertTrue(ScheduleListActivity.isBeforeDay(new Date(now - 2 * 86400000L)));
		assertTrue(ScheduleRegisterActivity.isFuture(now + 60000L));
		assertFalse(ScheduleRegisterActivity.isFuture(now - 60000L));
	}
}
