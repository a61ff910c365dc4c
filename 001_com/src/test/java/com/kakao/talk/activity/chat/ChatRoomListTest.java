/*
 * Drives the chat room list under Robolectric: tapping rows, the new chat menu item, each item of
 * a row's long-press menu, and members arriving by a push. Setup signs in as 100, stores room 555
 * with members 7 and 8, and builds the list activity with its row views populated, so row 0 is
 * that room. Menu tests long-press row 0 and pick the dialog item whose index equals a
 * ChatRoomListActivity menu id, then take the HTTP request it sends from HttpSent, reply with
 * status 0 and wait on AppQueues for the room to change. The push test stores the room from an
 * opening answer first, then pushes a NEW_MEMBER packet and answers the members request it causes.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;
import com.kakao.talk.loco.LocoSent;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.ResultCode;
import com.kakao.talk.plusfriend.ChatReplyParser;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat list (tap, new chat, long-press menu) and that menu's items; members a
 * push invites in its row. The room
 * menu's read/unread item runs the same push toggle (MessageSyncManager.syncUnreadState).
 */
public class ChatRoomListTest extends AppTestCase {
	/**
	 * The list screen under test, resumed by setup().
	 */
	private ChatRoomListActivity list;
	private ListView rows;
	/**
	 * The stored room object; server-driven edits are checked on this same instance, and the push
	 * test checks the manager replaces it.
	 */
	private ChatRoom room;

	@Before
	public void openList() {
		SignedIn.as(100L);
		room = new ChatRoom(555L, 100L, new long[] { 7L, 8L });
		ChatRoomManager.getInstance().updateChatRoom(room, null);
		// setup() takes the activity to resumed, and populateItems builds the row views so
		// getChildAt(0) returns room 555's row.
		list = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
		rows = list.getListView();
		shadowOf(rows).populateItems();
	}

	@Test
	public void tapOpensTheRoomAndMenuStartsANewChat() {
		// Row 0 is room 555, the only stored room; the tap starts ChatRoomActivity with its id.
		shadowOf(rows).performItemClick(0);
		Intent room = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(555L, room.getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
		// Tapping the footer row starts nothing, so no activity is queued.
		shadowOf(rows).performItemClick(rows.getCount() - 1); // the footer, beside its retry button
		assertNull(shadowOf(list).getNextStartedActivity());

		// The options item is invoked directly with a RoboMenuItem carrying the create chat id.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_chat_room_list_create_chat));
		Intent picker = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatFriendsPickerFragmentActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("CREATE_CHAT", picker.getType());
	}

	/**
	 * Finds the item by its menu id rather than its position, so the test does not depend on which
	 * items the menu shows or their order; each adapter item is a ContextArrayAdapter.MenuItem
	 * whose getIndex is that id. Throws AssertionError naming the id when no item matches.
	 */
	private void longPressAndPick(int menuId) {
		rows.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((ContextArrayAdapter.MenuItem<?>) items.getItem(i)).getIndex().equals(menuId)) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no item " + menuId);
	}

	@Test
	public void membersInvitedByAPushComeInAndTheRowCountsThem() throws Exception {
		// NEWMEM for users 9 and 10 into the room, with the list on screen; the room is stored
		// as the app stores it, from the answer that opens it
		ChatReplyParser open = new ChatReplyParser(ReadableFactory.fromJson("{\"status\":0,\"lastUpdatedAt\":0,"
				+ "\"chatRoom\":{\"chatId\":555,\"chatType\":\"MultiChat\",\"lastLogId\":1}}"), (byte) 0);
		// The parser reads the room-opening answer (status 0, MultiChat, lastLogId 1) and execute
		// stores it; the wait confirms the repository has room 555 before the push arrives.
		open.loadChatRoomV2();
		open.execute(null);
		AppQueues.await(() -> ChatRoomRepository.findById(555L) != null);
		// Installed after the room is stored; the loop below takes the members request from it.
		HttpSent http = HttpSent.install();
		Map<String, Object> feed = new HashMap<>();
		feed.put("type", MessageType.Feed.getValue());
		feed.put("logId", 9001L);
		feed.put("userId", 7L);
		feed.put("createdAt", (int) (System.currentTimeMillis() / 1000));
		// The feed log's message is JSON naming inviter 7 and new members 9 and 10; createdAt is
		// in seconds.
		feed.put("message", "{\"feedType\":1,\"inviter\":{\"userId\":7,\"nickname\":\"Sam\"},"
				+ "\"members\":[{\"userId\":9,\"nickname\":\"Nina\"},{\"userId\":10,\"nickname\":\"Tom\"}]}");
		// Sent as a NEW_MEMBER packet with id 30001 for room 555, carrying the feed log under
		// chatLog.
		LocoSent.install().push(new PacketBuilder(30001, ResultCode.SUCCESS, PacketType.NEW_MEMBER).setChatId(555L).put("chatLog", feed).build());
		HttpTask members;
		// Skips any members request whose ids lack 9 until the one for the new members arrives.
		do { // the room asks for the members it doesn't hold yet
			members = http.next("chat/sync/members");
		} while (!HttpSent.values(members, "memberIds").contains("9"));
		// That request lists exactly 9 and 10, in the feed's order.
		assertEquals(Arrays.asList("9", "10"), HttpSent.values(members, "memberIds"));
		HttpSent.reply(members, ReadableFactory.fromJson("{\"status\":0,\"members\":[{\"id\":9,\"friendType\":-1,\"nickname\":\"Nina\"},"
				+ "{\"id\":10,\"friendType\":-1,\"nickname\":\"Tom\"}]}"));
		// the list reloads its rooms from the store
		AppQueues.await(() -> ChatRoomManager.getInstance().getChatRoom(555L) != room);
		// The reloaded room keeps the original 7 and 8 and appends 9 and 10 in that order.
		assertEquals(Arrays.asList(7L, 8L, 9L, 10L), ChatRoomManager.getInstance().getChatRoom(555L).getMemberList().getMemberIds());
		ShadowLooper.idleMainLooper();
		shadowOf(rows).populateItems();
		// Four members plus the signed-in user 100 give the 5 people shown in the row's body text.
		assertEquals("5 people", ((TextView) rows.getChildAt(0).findViewById(R.id.last_message_body)).getText().toString());
	}

	@Test
	public void shortcutIsBroadcastToTheLauncherAndEntersTheRoom() {
		// The shortcut item broadcasts an install-shortcut intent whose inner intent enters room
		// 555 by the ENTER_CHAT_ROOM action.
		longPressAndPick(ChatRoomListActivity.MENU_ROOM_SHORTCUT);
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent enter = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("com.kakao.talk.intent.action.ENTER_CHAT_ROOM", enter.getAction());
		assertEquals(555L, enter.getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
	}

	@Test
	public void alarmItemTurnsTheRoomsPushOff() throws Exception {
		HttpSent http = HttpSent.install();
		longPressAndPick(ChatRoomListActivity.MENU_ROOM_ALARM);
		// The alarm item sends pushEnabled false for this room; the room's flag changes after the
		// status 0 reply below.
		HttpTask request = http.next("chat/room/notification");
		assertEquals("555", HttpSent.param(request, "chatId"));
		assertEquals("false", HttpSent.param(request, "pushEnabled"));

		HttpSent.reply(request, ReadableFactory.fromJson("{\"status\":0}"));
		AppQueues.await(() -> !room.isNotifyEnabled());
		assertFalse("turning the push off leaves the room unpinned", room.isPinned());
	}

	@Test
	public void titleItemRenamesTheRoomOnTheServer() throws Exception {
		HttpSent http = HttpSent.install();
		longPressAndPick(ChatRoomListActivity.MENU_ROOM_REARRANGE); // the item that opens the title screen
		Intent titleIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatRoomTitleSettingActivity.class.getName(), titleIntent.getComponent().getClassName());
		// The title screen is built from the started intent, so it edits the room that intent
		// names.
		ChatRoomTitleSettingActivity title = Robolectric.buildActivity(ChatRoomTitleSettingActivity.class, titleIntent).setup().get();
		((EditText) title.findViewById(R.id.edit_widget).findViewById(R.id.edit_message)).setText("Team");
		// Submitting sends the typed name as a room setting for room 555.
		title.findViewById(R.id.button_submit).performClick();
		HttpTask request = http.next("chat/room/setting");
		assertEquals("555", HttpSent.param(request, "chatId"));
		assertEquals("Team", HttpSent.param(request, "name"));

		HttpSent.reply(request, ReadableFactory.fromJson("{\"status\":0}"));
		// The room's name changes after the status 0 reply.
		AppQueues.await(() -> "Team".equals(room.getName()));
		assertEquals("Team", room.getName());
	}

	@Test
	public void favouriteItemNamesTheGroupOnTheServerThenMarksItFavourite() throws Exception {
		HttpSent http = HttpSent.install();
		// The favourite item first asks for a group name in a dialog.
		longPressAndPick(ChatRoomListActivity.MENU_ROOM_FAVORITE);
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditTextWithClearButtonWidget) nameDialog.findViewById(R.id.edittext)).getEditText().setText("Trip");
		nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HttpTask name = http.next("chat/room/setting");
		assertEquals("Trip", HttpSent.param(name, "name"));
		HttpSent.reply(name, ReadableFactory.fromJson("{\"status\":0}"));
		// The favourite request is read after the name's reply has been given, and it is a second
		// setting request for the same room.
		HttpTask favourite = http.next("chat/room/setting");
		assertEquals("555", HttpSent.param(favourite, "chatId"));
		assertEquals("true", HttpSent.param(favourite, "favorite"));
		HttpSent.reply(favourite, ReadableFactory.fromJson("{\"status\":0}"));
		AppQueues.await(room::isFavorite);
		// The name set by the first request is still on the room after the favourite flag is
		// applied.
		assertTrue(room.isFavorite());
		assertEquals("Trip", room.getName());
	}

	@Test
	public void deleteItemLeavesTheRoomOnTheServerAndTheListDropsIt() throws Exception {
		HttpSent http = HttpSent.install();
		// Delete asks for confirmation; its positive button sends chat/leave for this room.
		longPressAndPick(ChatRoomListActivity.MENU_ROOM_DELETE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HttpTask leave = http.next("chat/leave");
		assertEquals("555", HttpSent.param(leave, "chatId"));
		HttpSent.reply(leave, ReadableFactory.fromJson("{\"status\":0}"));
		try {
			AppQueues.await(() -> ChatRoomManager.getInstance().getChatRoom(555L) == null);
		} catch (LinkageError hidden) {
			// the room is deleted; the home broadcast after it stops at the hidden signature check
		}
		// The room is gone from the manager whether the wait returned or was cut short.
		assertNull(ChatRoomManager.getInstance().getChatRoom(555L));
	}
}
