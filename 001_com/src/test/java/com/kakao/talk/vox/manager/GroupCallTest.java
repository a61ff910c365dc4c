package com.kakao.talk.vox.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.picker.BaseFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.FriendPickerFragment;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.widget.ExpandableListWidget;

/**
 * A group call from a room's attach menu shows the call bar with its members; a room of
 * more than five picks its callers first; a call adds people. The call itself is placed 1.5 s
 * later through the voice server's query host and with the login token behind the hidden cipher.
 */
public class GroupCallTest extends AppTestCase {

	@Before
	public void signIn() throws Exception {
		SignedIn.as(100L);
		AppSettings.getInstance().setNickname("Me");
		AppSettings.getInstance().setFeatureParam(FeatureFlag.GROUPCALL_AVAILABLE_MASK.mask);
		// the room settings' box that turns the media button into the attach menu
		AppSettings.getInstance().setAutoPlayEnabled(false);
		ArrayList<ReadableObject> friends = new ArrayList<>();
		for (String f : new String[] { "7,Ann", "8,Bob", "9,Cid" }) {
			String[] p = f.split(",");
			friends.add(ReadableFactory.fromJson("{\"userId\":" + p[0] + ",\"id\":" + p[0] + ",\"contact\":\"k" + p[0]
					+ "\",\"type\":2,\"name\":\"" + p[1] + "\",\"nickname\":\"" + p[1] + "\"}"));
		}
		FriendManager.getInstance().updateFriends(friends); // as the friend list sync stores them
	}

	/** Opens the room as the chat list does and picks the call item of its attach menu. */
	static ChatRoomActivity call(long chatId, long[] members, int item) {
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(chatId, 100L, members), null);
		ChatRoomActivity room = open(ChatRoomActivity.class, ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), chatId));
		room.findViewById(R.id.media_btn).performClick();
		GridView items = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.media_list);
		String label = room.getString(item);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View v = items.getAdapter().getView(i, null, items);
			if (label.equals(((TextView) v.findViewById(R.id.media_title)).getText().toString())) {
				items.performItemClick(v, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
		return room;
	}

	private static void check(BaseFriendsPickerFragmentActivity picker, int group, int child) {
		ExpandableListView list = (ExpandableListView) ((ExpandableListWidget) picker.findViewById(R.id.expandablelist_widget)).getListView();
		FriendPickerFragment fragment = (FriendPickerFragment) picker.getSupportFragmentManager().findFragmentById(R.id.left_fragment_container);
		fragment.onChildClick(list, null, group, child, 0);
	}

	@Test
	public void attachMenuCallsTheRoomsMembers() {
		// the bar's member pictures flip as it shows; frames that move the clock would place the
		// call (1.5 s later) and end it at the hidden host within the first idle
		ShadowChoreographer.setPaused(true);
		ChatRoomActivity room = call(555L, new long[] { 7L, 8L }, R.string.menu_friend_multi_voxtalk);
		View bar = room.findViewById(R.id.call_inform_view);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(555L, VoxManager.getInstance().getChatId());
		assertEquals(View.GONE, bar.findViewById(R.id.join_button).getVisibility()); // offered only to the called
		String[] slots = { "Me", "Ann", "Bob" };
		int[] ids = { R.id.layout_user_callers, R.id.layout_user_recipients1, R.id.layout_user_recipients2 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(slots[i], ((TextView) bar.findViewById(ids[i]).findViewById(R.id.profile_name)).getText().toString());
		}
	}

	@Test
	public void roomCardsFreeCallCallsTheRoom() {
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(558L, 100L, new long[] { 7L, 8L }), null);
		MiniProfileActivity card = open(MiniProfileActivity.class, MiniProfileActivity.createChatRoomIntent(RuntimeEnvironment.getApplication(), 558L));
		VoiceCallTest.tap(card, card.findViewById(R.id.button2)); // Free call
		// the room, opened by the tap, shows the call bar with its members
		ShadowChoreographer.setPaused(true);
		ChatRoomActivity room = open(ChatRoomActivity.class, shadowOf(card).getNextStartedActivity());
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("Bob", ((TextView) room.findViewById(R.id.layout_user_recipients2).findViewById(R.id.profile_name)).getText().toString());
		assertEquals(558L, VoxManager.getInstance().getChatId());
	}

	@Test
	public void bigRoomPicksItsCallersAndCallsThemInTheirRoom() throws Exception {
		ChatRoomActivity room = call(555L, new long[] { 7L, 8L, 9L, 10L, 11L, 12L }, R.string.menu_friend_multi_voxtalk);
		IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(113, pick.requestCode);
		GroupcallFriendsPickerFragmentActivity picker = open(GroupcallFriendsPickerFragmentActivity.class, pick.intent);
		check(picker, 0, 0); // Ann
		check(picker, 0, 2); // Cid
		picker.findViewById(R.id.button2_2).performClick();
		// the picked friends get their own room, where the call is made
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(new long[] { 7L, 9L }, next.getLongArrayExtra(Constants.EXTRA_CHAT_ROOM_IDS));
		assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("isNewChatRoom", false));
		// their room, a new one, is made on the server first and then calls them
		HttpSent sent = HttpSent.install();
		ShadowChoreographer.setPaused(true);
		ChatRoomActivity theirs = open(ChatRoomActivity.class, next);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("7", "9"), HttpSent.values(sent.next("chat/sync/read_state"), "userIds"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"id\":600}"));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // past the frame that holds the reply
		assertEquals("Cid", ((TextView) theirs.findViewById(R.id.layout_user_recipients2).findViewById(R.id.profile_name)).getText().toString());
		assertEquals(600L, VoxManager.getInstance().getChatId());
		// the call goes live 1.5 s after the bar shows, and the bar's End call ends it in this room
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(VoxCallState.VSS_CONNECTING, VoxManager.getInstance().getVoipStatus());
		VoiceCallTest.tap(theirs, theirs.findViewById(R.id.collapsed_drop_button));
		assertEquals(VoxCallState.DISCONNECTING, VoxManager.getInstance().getVoipStatus());
	}

	@Test
	public void freeCallInvitesMorePeople() {
		ChatRoomActivity room = call(556L, new long[] { 7L }, R.string.menu_friend_voxtalk);
		room.findViewById(R.id.callwidget_invite_button).performClick();
		ShadowLooper.idleMainLooper();
		IntentForResult add = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(114, add.requestCode);
		GroupcallAddFriendsFragmentActivity picker = open(GroupcallAddFriendsFragmentActivity.class, add.intent);
		check(picker, 1, 1); // Cid, in the friends under the room's member
		picker.findViewById(R.id.button2_2).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// the room's member and the added friend, for the room that takes the call further
		assertArrayEquals(new long[] { 7L, 9L }, shadowOf(picker).getResultIntent().getLongArrayExtra(Constants.EXTRA_USER_IDS));
	}

	@Test
	public void addingPeopleStopsAtFour() {
		ArrayList<ReadableObject> friends = new ArrayList<>();
		for (int id = 7; id <= 12; id++) {
			friends.add(ReadableFactory.fromJson("{\"userId\":" + id + ",\"id\":" + id + ",\"contact\":\"k" + id
					+ "\",\"type\":2,\"name\":\"F" + id + "\",\"nickname\":\"F" + id + "\"}"));
		}
		FriendManager.getInstance().updateFriends(friends);
		ChatRoomActivity room = call(557L, new long[] { 7L }, R.string.menu_friend_voxtalk);
		room.findViewById(R.id.callwidget_invite_button).performClick();
		ShadowLooper.idleMainLooper();
		GroupcallAddFriendsFragmentActivity picker = open(GroupcallAddFriendsFragmentActivity.class, shadowOf(room).getNextStartedActivityForResult().intent);
		for (int i = 0; i < 4; i++) {
			check(picker, 1, i);
		}
		picker.findViewById(R.id.button2_2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// the room's member and three more fill the call; the fourth is refused
		assertEquals(4, shadowOf(picker).getResultIntent().getLongArrayExtra(Constants.EXTRA_USER_IDS).length);
	}
}
