/*
 * Drives the schedule screens under Robolectric while HttpSent captures the network calls instead
 * of sending them. Before each test, user 100 signs in, room 555 is stored with members 7 and 8,
 * and the room's ScheduleListActivity is opened; building that activity already sends the list
 * request. Tests answer that request with a server reply, take a row the expandable list draws,
 * click its views, and check the request or intent each click produces. Every check reads
 * requested.last(), so the order of clicks and replies inside a test decides what is checked.
 */
package com.kakao.talk.activity.scheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

/** A room's schedules are asked for, registered from the menu, attended or declined, deleted, put in the calendar. */
public class ScheduleScreensTest extends AppTestCase {
	/**
	 * Installed before the list activity is built, so the request sent during setup is recorded.
	 */
	private HttpSent requested;
	private ScheduleListActivity list;

	@Before
	public void openTheRoomsList() {
		SignedIn.as(100L);
		// The room must exist before the list opens. The form's member-id extra and the attendee
		// names are both read from it.
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(555L, 100L, new long[] { 7L, 8L }), null);
		requested = HttpSent.install();
		// setup() runs create, start and resume, and the list request goes out during that
		// lifecycle.
		list = Robolectric.buildActivity(ScheduleListActivity.class,
				IntentFactory.createScheduleListIntent(GlobalApplication.getInstance(), 555L)).setup().get();
	}

	@Test
	public void listAsksForTheRoomsSchedulesFromNow() {
		assertEquals("Get schedule/list", HttpSent.methodAndPath(requested.last()));
		assertEquals("555", HttpSent.param(requested.last(), "chatId"));
		long from = Long.parseLong(HttpSent.param(requested.last(), "startId"));
		// startId is in seconds. The allowed difference of 60 covers the time between the request
		// and this check.
		assertEquals(System.currentTimeMillis() / 1000, from, 60);
	}

	@Test
	public void menuOpensTheFormWhichRegistersTheSchedule() {
		// A RoboMenuItem with no particular id is enough for the list to start the register form.
		list.onOptionsItemSelected(new RoboMenuItem());
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(ScheduleRegisterActivity.class.getName(), form.getComponent().getClassName());
		// The form receives the room's member ids, 7 and 8, through this extra.
		assertArrayEquals(new long[] { 7L, 8L }, form.getLongArrayExtra(ScheduleListActivity.idListExtra));

		ScheduleRegisterActivity register = Robolectric.buildActivity(ScheduleRegisterActivity.class, form).setup().get();
		((EditTextWithClearButtonWidget) register.findViewById(R.id.title_layout)).getEditText().setText("dinner");
		// Saving posts the typed title together with the room id.
		register.findViewById(R.id.save_button).performClick();
		assertEquals("Post schedule/register", HttpSent.methodAndPath(requested.last()));
		assertEquals("555", HttpSent.param(requested.last(), "chatId"));
		assertEquals("dinner", HttpSent.param(requested.last(), "title"));
	}

	@Test
	public void listedScheduleIsAttendedAndGoesToTheCalendar() throws Exception {
		// One day ahead, in seconds, so the schedule lies in the future.
		long start = System.currentTimeMillis() / 1000 + 86400;
		View row = listed(new JSONObject().put("name", "9").put("title", "dinner").put("location", "hall").put("startTime", start).put("kind", 1));

		// Going, on the row the list draws once it is tapped open, has room to be tapped
		row.performClick();
		// Expanding the tapped row is done through a posted message. Idling the main looper lets
		// it run before the drawn rows are searched.
		ShadowLooper.idleMainLooper();
		View going = drawn(R.id.attending_date);
		assertEquals(list.getString(R.string.schedule_attend), ((TextView) going).getText().toString());
		// A size above zero shows the button was laid out with room to tap, not only present in
		// the hierarchy.
		assertTrue(going.getWidth() > 0 && going.getHeight() > 0);
		going.performClick();
		assertEquals("Post schedule/respond", HttpSent.methodAndPath(requested.last()));
		assertEquals("9", HttpSent.param(requested.last(), "name"));
		// Attending sends attendance 2. The decline button in the next test sends 1.
		assertEquals("2", HttpSent.param(requested.last(), "attendance"));

		row.findViewById(R.id.select_row2).performClick();
		Intent calendar = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("dinner", calendar.getStringExtra("title"));
		// The calendar intent's end time is the start in milliseconds plus one hour: start * 1000
		// + 3600000.
		assertEquals(start * 1000 + 3600000L, calendar.getLongExtra("endTime", 0));

		row.findViewById(R.id.period_button).performClick();
		Intent attendance = shadowOf(list).getNextStartedActivity();
		assertEquals(AttendanceListActivity.class.getName(), attendance.getComponent().getClassName());
		// The attendance screen gets the schedule name "9" through this extra and the room id
		// through the chat-room extra.
		assertEquals("9", attendance.getStringExtra(AttendanceListActivity.EXTRA_ATTENDANCE_URL));
		assertEquals(555L, attendance.getLongExtra(AttendanceListActivity.EXTRA_CHAT_ROOM_ID, 0));
		AttendanceListActivity attendees = Robolectric.buildActivity(AttendanceListActivity.class, attendance).setup().get();
		assertEquals("Get schedule/attendance", HttpSent.methodAndPath(requested.last()));
		assertEquals("9", HttpSent.param(requested.last(), "name"));
		assertEquals("555", HttpSent.param(requested.last(), "chatId"));

		// 7 attends and 8 declines; the list draws a header over each group and a row per attendee.
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("attendanceList",
				new JSONArray().put(new JSONObject().put("userId", 7).put("status", 2)).put(new JSONObject().put("userId", 8).put("status", 1)).toString()));
		// Once the reply is handled, status 2 falls under the attend header and status 1 under the
		// decline header, one member each.
		ExpandableListView groups = (ExpandableListView) attendees.listWidget.getListView();
		ExpandableListAdapter drawn = groups.getExpandableListAdapter();
		assertEquals(2, drawn.getGroupCount());
		// Each header is its title string followed by the count of 1, formatted through the _4
		// string.
		String count = String.format(attendees.getString(R.string.attendance_list_populate_attendance_4), 1);
		String[] titles = { attendees.getString(R.string.attendance_list_populate_attendance) + count,
				attendees.getString(R.string.attendance_list_populate_attendance_2) + count };
		long[] members = { 7L, 8L };
		for (int group = 0; group < 2; group++) {
			View header = drawn.getGroupView(group, true, null, groups);
			assertEquals(titles[group], ((TextView) header.findViewById(R.id.title)).getText().toString());
			View attendee = drawn.getChildView(group, 0, true, null, groups);
			// The attendee row shows the display name the room's member list gives for that member
			// id.
			assertEquals(ChatRoomManager.getInstance().getChatRoom(555L).getMemberList().getMember(members[group]).getDisplayName(),
					((TextView) attendee.findViewById(R.id.name_view_2)).getText().toString());
		}
	}

	@Test
	public void ownScheduleIsDeclinedAndDeletedFromItsRow() throws Exception {
		long start = System.currentTimeMillis() / 1000 + 86400;
		// Unlike the previous entry, this one has a timestamp and no kind. The test treats it as
		// the user's own schedule, whose row offers decline and delete.
		View row = listed(new JSONObject().put("name", "9").put("title", "dinner").put("startTime", start).put("timestamp", 100L));
		row.findViewById(R.id.attending_time).performClick();
		assertEquals("Post schedule/respond", HttpSent.methodAndPath(requested.last()));
		// The attending_time button declines, which sends attendance 1.
		assertEquals("1", HttpSent.param(requested.last(), "attendance"));

		row.findViewById(R.id.place_button).performClick();
		// Delete first shows a confirmation. Nothing is posted until the positive button is
		// clicked and the looper runs the work that click posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Post schedule/delete", HttpSent.methodAndPath(requested.last()));
		assertEquals("9", HttpSent.param(requested.last(), "name"));
		assertEquals("555", HttpSent.param(requested.last(), "chatId"));
	}

	/** The view the list shows under that id. */
	private View drawn(int id) {
		// Searches only the children the list currently has attached, so the row must already be
		// expanded and drawn.
		ExpandableListView rows = list.listView.getRefreshableView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View found = rows.getChildAt(i).findViewById(id);
			// isShown also requires every ancestor to be visible, which skips a matching view
			// inside a hidden part of a row.
			if (found != null && found.isShown()) {
				return found;
			}
		}
		// Fails the test with a plain message when no child shows the view.
		throw new AssertionError("not shown");
	}

	/** The list's row for the one schedule the server lists. */
	private View listed(JSONObject schedule) throws Exception {
		// The schedules array is put in as a JSON string, not as a nested array, and the list is
		// expected to read it in that form.
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("schedules", new JSONArray().put(schedule).toString()));
		ExpandableListView rows = list.listView.getRefreshableView();
		// Builds a new row for the first child of the first group without a view to reuse, and the
		// tests click that row's views directly.
		return rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
	}
}
