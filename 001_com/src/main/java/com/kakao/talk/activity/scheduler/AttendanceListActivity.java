/*
 * Shows who has answered an invitation, sorted into attending, declined and pending groups.
 * onCreate reads the attendance URL, chat room id and invited user ids from the intent, then
 * requests the attendance data with a callback that holds this activity. populateAttendance takes
 * a JSON array of user id and status entries and builds one item per user. Names and photos come
 * from the user's own profile or from the chat room's member list. It then appends one header and
 * one child group for each non-empty group to headerItems and childItemGroups.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** 
 * 참석자 목록을 보여주는 activity
 */
public class AttendanceListActivity extends BaseActivity {
	public static final String EXTRA_ATTENDANCE_TYPE = Constants.ATTENDANCE_TYPE;
	public static final String EXTRA_ATTENDANCE_URL = Constants.ATTENDANCE_URL;
	public static final String EXTRA_CHAT_ROOM_ID = Constants.CHAT_ROOM_ID;
	public static final String EXTRA_USER_IDS = Constants.USER_IDS;

	ExpandableListWidget listWidget;

	Visibility state = Visibility.Invisible;

	/**
	 * Sorts the attendance entries by status (2, 1, 0) into groups; invited users
	 * without an entry are added to the status 0 group.
	 */
	static void populateAttendance(AttendanceListActivity activity, String json) throws JSONException {
		List<ExpandableItem> attendingItems = new ArrayList<ExpandableItem>();
		List<ExpandableItem> declinedItems = new ArrayList<ExpandableItem>();
		List<ExpandableItem> pendingItems = new ArrayList<ExpandableItem>();
		// Loaded once and reused in both loops whenever an id equals the signed-in account's id.
		Friend me = Friend.loadMyself();
		ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(activity.chatRoomId);
		JSONArray array = new JSONArray(json);
		for (int index = 0; index < array.length(); index++) {
			long userId = array.getJSONObject(index).getLong(Constants.USER_ID);
			int status = array.getJSONObject(index).getInt(Constants.STATUS);
			AttendanceItem item;
			// The signed-in user's own entry takes its name and photo from their profile; every
			// other id is looked up in the member list of the room given by activity.chatRoomId.
			if (userId == AppSettings.getInstance().getAccountId()) {
				item = new AttendanceItem(activity, userId, me.getDisplayName(), me.getProfileUrl());
			} else {
				item = new AttendanceItem(activity, userId, chatRoom.getMemberList().getMember(userId).getDisplayName(),
						chatRoom.getMemberList().getMember(userId).getProfileUrl());
			}
			// Items with a null name are dropped, and so are statuses other than 0, 1 and 2.
			if (item.getName() != null) {
				if (status == 0) {
					pendingItems.add(item);
				} else if (status == 1) {
					declinedItems.add(item);
				} else if (status == 2) {
					attendingItems.add(item);
				}
			}
		}
		// Each invited id is matched against every entry by a linear scan. An id found in the
		// response is never added again, even if it was dropped above for a null name or an
		// unknown status.
		for (long userId : activity.userIds) {
			boolean answered = false;
			for (int index = 0; index < array.length(); index++) {
				if (userId == array.getJSONObject(index).getLong(Constants.USER_ID)) {
					answered = true;
					break;
				}
			}
			if (!answered) {
				AttendanceItem item;
				if (userId == AppSettings.getInstance().getAccountId()) {
					item = new AttendanceItem(activity, userId, me.getDisplayName(), me.getProfileUrl());
				} else {
					item = new AttendanceItem(activity, userId, chatRoom.getMemberList().getMember(userId).getDisplayName(),
						chatRoom.getMemberList().getMember(userId).getProfileUrl());
				}
				// Unanswered ids skip the null-name check that answered entries go through.
				pendingItems.add(item);
			}
		}
		// groupIndex is the next free group slot, so the order stays attending, declined, pending
		// when some groups are empty. For example, with no attending, 3 declined and 2 pending,
		// declined goes in slot 0 with header count 3 and pending in slot 1 with count 2.
		int groupIndex = 0;
		if (attendingItems.size() != 0) {
			// Each header is the group label followed by the count, formatted with the shared
			// count string. Headers are appended, but groups are inserted at an index, so header i
			// pairs with group i only when both lists start empty.
			activity.headerItems.add(new NamedExpandableItem(activity.getResources().getString(R.string.attendance_list_populate_attendance)
					+ String.format(activity.getResources().getString(R.string.attendance_list_populate_attendance_4), attendingItems.size())));
			activity.childItemGroups.add(0, attendingItems);
			groupIndex = 1;
		}
		if (declinedItems.size() != 0) {
			activity.headerItems.add(new NamedExpandableItem(activity.getResources().getString(R.string.attendance_list_populate_attendance_2)
					+ String.format(activity.getResources().getString(R.string.attendance_list_populate_attendance_4), declinedItems.size())));
			activity.childItemGroups.add(groupIndex, declinedItems);
			groupIndex++;
		}
		if (pendingItems.size() != 0) {
			activity.headerItems.add(new NamedExpandableItem(activity.getResources().getString(R.string.attendance_list_populate_attendance_3)
					+ String.format(activity.getResources().getString(R.string.attendance_list_populate_attendance_4), pendingItems.size())));
			activity.childItemGroups.add(groupIndex, pendingItems);
		}
	}

	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.attendance_list_activity);

		Intent intent = getIntent();
		String attendanceUrl = intent.getStringExtra(EXTRA_ATTENDANCE_URL);
		// -1 marks a missing room id. The request below is sent only with the schedule's name (in
		// the URL extra) and a non-negative id.
		chatRoomId = intent.getLongExtra(EXTRA_CHAT_ROOM_ID, -1);
		userIds = intent.getLongArrayExtra(EXTRA_USER_IDS);

		// With no URL or a negative id, the layout is shown and no request is made, so both lists
		// stay empty.
		if (attendanceUrl == null || chatRoomId < 0) {
			return;
		}
		ApiClient.requestAttendance(new AttendanceListCallback(this), attendanceUrl, chatRoomId);
	}


	/**
	 * populateAttendance reads chatRoomId to find the room and userIds as the invited users.
	 */
	long chatRoomId;
	long userIds[];

	/**
	 * Parallel lists in which header i labels child group i.
	 */
	List<ExpandableItem> headerItems = new ArrayList<ExpandableItem>();
	List<List<ExpandableItem>> childItemGroups = new ArrayList<List<ExpandableItem>>();
}
