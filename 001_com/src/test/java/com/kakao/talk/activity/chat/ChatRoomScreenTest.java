/*
 * Drives an open chat room screen under Robolectric: sending text, stickers and voice notes,
 * creating rooms from the friends picker and from shared text, receiving pushed messages, the
 * options menu, and the plus and app panels of the side menu. Setup signs in as 100, stores room
 * 555 with members 7 and 8, installs the HttpSent recorder and builds ChatRoomActivity for that
 * room. Outgoing work is checked on requests taken from the recorder by path. Incoming work is
 * simulated with LocoSent pushes or HttpSent replies, and its results on the app's queues are
 * awaited with AppQueues.await. The withText and longClickable helpers search view trees depth
 * first to find rows and bubbles in the message list.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.util.AppQueues;
import static com.kakao.talk.util.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.picker.ConnectBroadcastFriendsPickerActivity;
import com.kakao.talk.activity.setting.AppCenterActivity;
import com.kakao.talk.appmanager.AppLinkManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.App;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.loco.LocoSent;
import com.kakao.talk.loco.Packet;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.ResultCode;
import com.kakao.talk.plusfriend.IntentParser;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.IntentFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** An open room, as the chat list opens it. */
public class ChatRoomScreenTest extends AppTestCase {
	/**
	 * The stored room 555; tests read its last message, log id and timestamp after replies are
	 * handled.
	 */
	private ChatRoom room;
	private ChatRoomActivity screen;
	private HttpSent http;

	@Before
	public void openRoom() throws Exception {
		SignedIn.as(100L);
		room = new ChatRoom(555L, 100L, new long[] { 7L, 8L });
		ChatRoomManager.getInstance().updateChatRoom(room, null);
		// Installed before the screen is built, so requests sent while it starts are recorded.
		http = HttpSent.install();
		screen = Robolectric.buildActivity(ChatRoomActivity.class,
				ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 555L)).setup().get();
	}

	@Test
	public void sendButtonWritesTheTypedText() throws Exception {
		// Typed text is written as type 1 for room 555, and the input is already empty once the
		// request is sent, before any reply.
		screen.editText.setText("hello");
		screen.sendButton.performClick();
		HttpTask write = http.next("chat/write");
		assertEquals("hello", HttpSent.param(write, "message"));
		assertEquals("555", HttpSent.param(write, "chatId"));
		assertEquals("1", HttpSent.param(write, "type"));
		assertEquals("", screen.editText.getText().toString());

		// the server's success answer: the room's last message is the sent text
		int sentAt = (int) (System.currentTimeMillis() / 1000);
		HttpSent.reply(write, ReadableFactory.fromJson("{\"status\":0,\"chatId\":555,\"chatLog\":{\"logId\":9001,\"type\":1,"
				+ "\"userId\":100,\"message\":\"hello\",\"createdAt\":" + sentAt + "}}"));
		AppQueues.await(() -> "hello".equals(room.getLastMessage()));
		assertEquals("hello", room.getLastMessage());
		// it stays in its room, in the list and in the store a reopened room reads
		assertTrue(ChatRoomManager.getInstance().getChatRooms().contains(room));
		// The log is stored on the app's queues, so the store is polled before it is read.
		AppQueues.await(() -> ChatLogRepository.findLatest(555L) != null);
		assertEquals("hello", ChatLogRepository.findLatest(555L).getMessage());
		assertEquals(9001L, room.getLastLogId()); // the room's last log and its time, which orders the list
		assertEquals(sentAt, room.getTimestamp());

		// reopened, the room asks the server to open it and, after the answer, shows the stored message
		screen.finish();
		ChatRoomActivity reopened = Robolectric.buildActivity(ChatRoomActivity.class,
				ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 555L)).setup().get();
		// The reopened screen asks chat/sync/from for this room; the reply's lastLogId 9001 is the
		// stored message's id.
		HttpTask open = http.next("chat/sync/from");
		assertEquals("555", HttpSent.param(open, "chatId"));
		HttpSent.reply(open, ReadableFactory.fromJson("{\"status\":0,\"chatRoom\":{\"chatId\":555,\"chatType\":\"MultiChat\",\"lastLogId\":9001}}"));
		ListView list = (ListView) reopened.findViewById(R.id.chat_list);
		// populateItems runs inside the wait so each poll rebuilds the row views before searching
		// them for the text.
		AppQueues.await(() -> {
			shadowOf(list).populateItems();
			return withText(list, "hello") != null;
		});
		assertNotNull(withText(list, "hello"));
	}

	@Test
	public void selectedStickerIsSentAsASticker() throws Exception {
		// the first tap on the emoticon toggle opens the panel with its tabs
		screen.emoticonToggle.performClick();
		assertEquals(View.VISIBLE, screen.emoticonSection.getVisibility());
		assertTrue(screen.emoticonToggle.isChecked());
		assertTrue(screen.emoticonSection.getChildCount() > 0);
		// what the emoticon panel does when a sticker is tapped
		EmoticonItemResource sticker = new EmoticonItemResource(44, "sticker1", 3);
		sticker.setName("sticker1_3.png");
		screen.messageInput.setSelectedEmoticonResource(sticker);
		screen.sendButton.performClick();
		HttpTask write = http.next("chat/write");
		assertEquals("20", HttpSent.param(write, "type"));
		assertEquals("555", HttpSent.param(write, "chatId"));
	}

	/** The device's audio store: keeps the file a new recording is written to. */
	public static class Recordings extends ContentProvider {
		static String path;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			path = values.getAsString("_data");
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void holdingTheSendButtonRecordsAVoiceNoteAndSendsIt() throws Exception {
		// with nothing typed, the send button records while it is held
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(ApplicationHelper.getExternalStorage(), 100000, 100000, 100000);
		// Registered under the media authority so the app's inserts there reach Recordings.
		Robolectric.buildContentProvider(Recordings.class).create("media");
		// ACTION_DOWN at time 0 starts the hold; idling the looper lets the player controller
		// show.
		screen.sendButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ShadowLooper.idleMainLooper();
		assertNotNull(screen.playerController);
		assertEquals(View.VISIBLE, screen.playerController.getView().getVisibility());
		// what the recorder wrote (Robolectric's writes nothing), then the release 2.5 s later
		Files.write(Paths.get(Recordings.path), new byte[100]);
		// Moving lastFocusTime back 2500 ms, with the up event at 2500 ms, makes the hold last 2.5
		// s; the note is then uploaded with type audio/mp4.
		ChatRoomActivity.lastFocusTime -= 2500;
		screen.sendButton.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("audio/mp4", HttpSent.param(http.next("/upload"), "type"));
	}

	@Test
	public void roomPickedFromTheFriendsIsCreatedWithItsFirstMessage() throws Exception {
		// what the friends picker starts for two checked friends
		ChatRoomActivity created = Robolectric.buildActivity(ChatRoomActivity.class,
				IntentFactory.createChatRoomIntent(RuntimeEnvironment.getApplication(), new long[] { 7L, 8L })).setup().get();
		created.editText.setText("hello all");
		created.sendButton.performClick();
		// The first message goes with the create, as chat/create_and_write, rather than as a
		// separate write.
		HttpTask create = http.next("chat/create_and_write");
		assertEquals("hello all", HttpSent.param(create, "message"));
		assertEquals("7", HttpSent.param(create, "userIds"));
	}

	@Test
	public void textSharedFromAnotherAppIsWrittenIntoThePickedRoom() throws Exception {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "body").putExtra(Intent.EXTRA_SUBJECT, "subj");
		// the share picker: on its chats page a touch on room 555's row picks it, and OK sends there
		Activity picker = open(ConnectBroadcastFriendsPickerActivity.class, IntentParser.parse(send).createIntent(RuntimeEnvironment.getApplication()));
		// tap sends touch events to a view; the chats tab shows the picker's room rows.
		tap(picker, picker.findViewById(R.id.chats_tab));
		View ok = picker.findViewById(R.id.button2_2);
		// OK stays disabled until a room row is picked.
		assertFalse(ok.isEnabled());
		tap(picker, ((ListView) picker.findViewById(android.R.id.list)).getChildAt(0));
		assertTrue(ok.isEnabled());
		tap(picker, ok);
		HttpTask create = http.next("chat/create_and_write");
		assertEquals("7", HttpSent.param(create, "userIds"));
		// The shared subject and text are joined as subject, a dash, then body in one message.
		assertEquals("subj - body", HttpSent.param(create, "message"));

		// what the share picker starts for room 555
		Robolectric.buildActivity(ChatRoomActivity.class,
				IntentFactory.createChatRoomIntent(RuntimeEnvironment.getApplication(), 555L, new long[] { 7L, 8L }, send)).setup();
		assertEquals("subj - body", HttpSent.param(http.next("chat/write"), "message"));
	}

	@Test
	public void messagePushedIntoTheOpenRoomIsAckedAndShown() throws Exception {
		// Installed before the push so the app's ack is recorded.
		LocoSent loco = LocoSent.install();
		Map<String, Object> log = new HashMap<>();
		log.put("type", 1);
		log.put("logId", 9001L);
		log.put("userId", 30L); // a sender the room doesn't know yet
		log.put("createdAt", (int) (System.currentTimeMillis() / 1000));
		log.put("message", "hi there");
		// Packet id 30001; the ack the app sends back carries the same id, checked below.
		loco.push(new PacketBuilder(30001, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(555L).put("chatLog", log).build());
		Packet ack = loco.next(PacketType.MESSAGE);
		assertEquals(30001, ack.getPacketId());
		AppQueues.await(() -> "hi there".equals(room.getLastMessage())); // the room is updated on the app's queues
		assertEquals("hi there", room.getLastMessage());

		// its bubble's long-press menu copies the text
		ListView list = (ListView) screen.findViewById(R.id.chat_list);
		// Twenty passes of 50 ms, about one second, idling the main looper after each.
		for (int i = 0; i < 20; i++) { // the list reloads off the main thread
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		shadowOf(list).populateItems();
		// The first long-clickable view found depth first in the list is taken as the message
		// bubble.
		View bubble = longClickable(list);
		bubble.performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the bubble's menu copies its text to the clipboard.
		shadowOf(menu).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hi there", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// the room asks for its unknown member (and for 7 and 8), and the answer's name shows on the bubble
		HttpTask members;
		// Every members request is for room 555; ones without 30 are skipped until the one for the
		// unknown sender arrives.
		do {
			members = http.next("chat/sync/members");
			assertEquals("555", HttpSent.param(members, "chatId"));
		} while (!HttpSent.values(members, "memberIds").contains("30"));
		HttpSent.reply(members, ReadableFactory.fromJson("{\"status\":0,\"members\":[{\"id\":30,\"friendType\":-1,\"nickname\":\"Mina\"}]}"));
		// Rows are rebuilt on each poll until the reply's nickname Mina appears in them.
		AppQueues.await(() -> {
			shadowOf(list).populateItems();
			return withText(list, "Mina") != null;
		});
		assertNotNull(withText(list, "Mina"));
	}

	@Test
	public void receivedEmoticonRecordsItsPlayedSoundAndKeepsItsSubId() throws Exception {
		Map<String, Object> log = new HashMap<>();
		// Type 12 with an emoticon attachment path and subId 2.
		log.put("type", 12);
		log.put("logId", 9002L);
		log.put("userId", 7L);
		log.put("createdAt", (int) (System.currentTimeMillis() / 1000));
		log.put("attachment", "{\"path\":\"4412.emot_001.gif\",\"subId\":\"2\"}");
		LocoSent.install().push(new PacketBuilder(30002, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(555L).put("chatLog", log).build());
		// the row's bind plays the sound once and saves that it did
		ListView list = (ListView) screen.findViewById(R.id.chat_list);
		AppQueues.await(() -> {
			shadowOf(list).populateItems();
			ChatLog saved = ChatLogRepository.findLatest(555L);
			return saved != null && saved.getExtrasValue().contains("soundPlayed");
		});
		ChatLog saved = ChatLogRepository.findLatest(555L);
		// The extras record soundPlayed as true, and the attachment still holds subId 2 after that
		// save.
		assertTrue(saved.getExtrasValue().contains("\"soundPlayed\":true"));
		assertTrue(saved.getAttachment().contains("\"subId\":\"2\""));
	}

	@Test
	public void receivedLinkMessageShowsItsTextInARowLeftByOneWithoutTemplate() throws Exception {
		LocoSent loco = LocoSent.install();
		ListView list = (ListView) screen.findViewById(R.id.chat_list);
		// a link message without its template, two texts that scroll it off the screen, then a link message
		for (int n = 0; n < 4; n++) {
			Map<String, Object> log = new HashMap<>();
			// Messages 0 and 3 are type 17 and messages 1 and 2 are text; only message 3 gets an
			// attachment (apiVer 3.0, one object with msg Hello), so message 0 has none.
			log.put("type", n == 0 || n == 3 ? 17 : 1);
			log.put("logId", 9003L + n);
			log.put("userId", 7L);
			log.put("createdAt", (int) (System.currentTimeMillis() / 1000));
			log.put("message", "text " + n);
			if (n == 3) {
				log.put("attachment", "{\"apiVer\":\"3.0\",\"appId\":\"a1\",\"objs\":[{\"vtype\":0,\"msg\":\"Hello\"}]}");
			}
			loco.push(new PacketBuilder(30003 + n, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(555L).put("chatLog", log).build());
			// For n = 0 the list has 3 items, header, date row and one message, and each later
			// push adds one.
			final int shown = n + 3; // the date row, the messages so far and the list's header
			AppQueues.await(() -> {
				ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // the frame that lays the list out
				// The wait also needs the last item visible, so each push leaves the list scrolled
				// to its end.
				return list.getCount() == shown && list.getLastVisiblePosition() == shown - 1;
			});
		}
		// The link message's text Hello is found among the list's views.
		assertNotNull(withText(list, "Hello"));
	}

	/**
	 * Depth first: the view itself if it is a TextView whose text equals text exactly, otherwise
	 * the first match among its children in order, otherwise null.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Same order as withText: the view itself if long-clickable, otherwise the first
	 * long-clickable descendant, otherwise null.
	 */
	private static View longClickable(View v) {
		if (v.isLongClickable()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = longClickable(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void inviteAndInfoMenusOpenTheirScreensForThisRoom() {
		// Both menu items start screens for a result, so they are read with
		// getNextStartedActivityForResult.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_invite_friend));
		IntentForResult invite = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(104, invite.requestCode);
		assertEquals("ADD_FRIENDS", invite.intent.getType());
		assertEquals(555L, invite.intent.getLongExtra("chatId", 0));

		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_info));
		IntentForResult info = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(109, info.requestCode);
		assertEquals(MultiChatRoomInformationActivity.class.getName(), info.intent.getComponent().getClassName());
		assertEquals(555L, info.intent.getLongExtra("chatId", 0));
	}

	@Test
	public void leaveMenuAsksTheServerToLeaveThisRoom() throws Exception {
		// This menu item sends chat/leave at once; no dialog is clicked before the request is
		// taken.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_leave_chat_room));
		HttpTask leave = http.next("chat/leave");
		assertEquals("555", HttpSent.param(leave, "chatId"));
		try {
			HttpSent.reply(leave, ReadableFactory.fromJson("{\"status\":0}"));
			AppQueues.await(() -> ChatRoomManager.getInstance().getChatRoom(555L) == null);
		} catch (LinkageError hidden) {
			// the home broadcast after the deletion stops at the hidden signature check
		}
		assertTrue(screen.isFinishing()); // the room closes once the server agrees
		// and is deleted: it leaves the manager and the list
		assertNull(ChatRoomManager.getInstance().getChatRoom(555L));
		assertFalse(ChatRoomManager.getInstance().getChatRooms().contains(room));
	}

	@Test
	public void plusRoomsSideMenuLoadsTheFriendsHomePage() throws Exception {
		// Plus room 556 with the single member 9; the side menu later loads page_image/9.html,
		// named after that member id.
		ChatRoom plus = new ChatRoom(556L, 100L, new long[] { 9L });
		plus.setType(ChatType.PlusChat);
		ChatRoomManager.getInstance().updateChatRoom(plus, null);
		ChatRoomActivity plusRoom = open(ChatRoomActivity.class, ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 556L));
		// its first sync's answer brings messages; then it asks for this room's logs up to its newest
		HttpSent.reply(http.next("chat/sync/range"), ReadableFactory.fromJson("{\"status\":0,\"chatLogs\":[{\"chatId\":556,\"logId\":10,\"type\":1,"
				+ "\"userId\":9,\"message\":\"news\",\"createdAt\":100},{\"chatId\":556,\"logId\":11,\"type\":1,\"userId\":100,\"message\":\"ok\",\"createdAt\":101}]}"));
		assertEquals("556", HttpSent.param(http.next("chat/sync/logs"), "chatId"));
		// Opening the side menu requests the plus friend's home page for member 9.
		plusRoom.slidingMenuHelper.c().showMenu(); // the swipe that opens the side menu
		assertNotNull(http.next("/talk/page_image/9.html"));
	}

	@Test
	public void plusPanelOpensAnAppInTheAppCentre() throws Exception {
		// The app centre URL checked below is this address followed by the app's clientId 42.
		AppSettings.getInstance().setCustomServerAddress("https://apps.example/app/");
		// the config answer turns the panel on
		LocoConfigLoader.getInstance().requestConfigUpdate(null);
		HttpSent.reply(http.next("account/loco_config"), ReadableFactory.fromJson("{status:0,emoticonTagList:'',gifEmotionList:'',chatSound:true,"
				+ "chatPopup:true,quickReply:true,phoneToken:'',editedMessage:true,latestAppVersion:'',groupCall:true,fakeAd:true}"));
		// Waits until the setting reflects the answer before the side menu opens.
		AppQueues.await(() -> AppSettings.getInstance().isCustomServerEnabled());
		// an app as the app-links reply stores it (the app list loads it from there) and announces it
		App app = App.fromJson(new JSONObject("{clientId:42,name:Vote,scheme:vote,packageName:a.vote,profileImageUrl:'http://i.example/42.png',runUrl:'vote://run'}"), 0);
		app.create();
		screen.slidingMenuHelper.c().showMenu();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the panel attaches 300 ms later
		// The app list is announced under APP_IDS_KEY after the panel attaches, then the main
		// looper is idled so observers run.
		NotificationCenter.getInstance().notifyObservers(AppLinkManager.APP_IDS_KEY, Collections.singletonList(app));
		ShadowLooper.idleMainLooper();
		// The panel's grid is in the fragment held by chatLifecycleHelper, cast to
		// ChatRoomMediaMenuController.
		GridView apps = (GridView) ((ChatRoomMediaMenuController) screen.chatLifecycleHelper).fragment.getView().findViewById(R.id.grid_view);
		shadowOf(apps).populateItems();
		apps.getChildAt(0).findViewById(R.id.root_item_view).performClick();
		Intent centre = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppCenterActivity.class.getName(), centre.getComponent().getClassName());
		assertEquals("https://apps.example/app/42", centre.getStringExtra("EXTRA_URL"));
		assertEquals(555L, centre.getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
	}

	@Test
	public void appsReplyCountsAnAppWhoseSchemeOpensAsInstalled() throws Exception {
		AppSettings.getInstance().setRegistrationStep(RegistrationStep.AllDone); // signed in, with a login token
		// cachedCredential is set by reflection so a login token is present.
		ReflectionHelpers.setField(AppSettings.getInstance(), "cachedCredential", "token");
		LocoConfigLoader.getInstance().requestConfigUpdate(null);
		HttpSent.reply(http.next("account/loco_config"), ReadableFactory.fromJson("{status:0,emoticonTagList:'',gifEmotionList:'',chatSound:true,"
				+ "chatPopup:true,quickReply:true,phoneToken:'',editedMessage:true,latestAppVersion:'',groupCall:true,fakeAd:true}"));
		AppQueues.await(() -> AppSettings.getInstance().isCustomServerEnabled());
		// the app on the phone opens "vote://", not the run URL the server gives
		ResolveInfo vote = new ResolveInfo();
		vote.activityInfo = new ActivityInfo();
		vote.activityInfo.packageName = "a.vote";
		vote.activityInfo.name = "Main";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vote://")), vote);
		screen.slidingMenuHelper.c().showMenu();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the panel attaches 300 ms later and asks for the app links
		HttpSent.reply(http.next("app/links"), ReadableFactory.fromJson("{status:0,serverAddress:'https://apps.example/app/',apps:[{clientId:42,name:Vote,"
				+ "scheme:vote,packageName:a.vote,profileImageUrl:'http://i.example/42.png',runUrl:'vote://run?from=talk'}]}"));
		TextView count = (TextView) ((ChatRoomMediaMenuController) screen.chatLifecycleHelper).fragment.getView().findViewById(R.id.count_view);
		AppQueues.await(() -> count.getText().length() > 0);
		// The count reads installed over listed: one listed app that resolves by its scheme gives
		// 1/1.
		assertEquals("1/1", count.getText().toString()); // installed of listed
	}
}
