package com.kakao.talk.activity.chat;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.util.AppQueues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.setting.AppCenterActivity;
import com.kakao.talk.appmanager.AppLinkManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.App;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.loco.LocoSent;
import com.kakao.talk.loco.Packet;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.ResultCode;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.IntentFactory;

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
import org.robolectric.shadows.ShadowLooper;

/** Jobs 40, 41, 43-47, 52, 56, 57 and 104 in an open room, as the chat list opens it. */
public class ChatRoomScreenTest extends AppTestCase {
	private ChatRoom room;
	private ChatRoomActivity screen;
	private HttpSent http;

	@Before
	public void openRoom() throws Exception {
		SignedIn.as(100L);
		room = new ChatRoom(555L, 100L, new long[] { 7L, 8L });
		ChatRoomManager.getInstance().updateChatRoom(room, null);
		http = HttpSent.install();
		screen = Robolectric.buildActivity(ChatRoomActivity.class,
				ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 555L)).setup().get();
	}

	@Test
	public void sendButtonWritesTheTypedText() throws Exception {
		screen.editText.setText("hello");
		screen.sendButton.performClick();
		HttpTask write = http.next("chat/write");
		assertEquals("hello", HttpSent.param(write, "message"));
		assertEquals("555", HttpSent.param(write, "chatId"));
		assertEquals("1", HttpSent.param(write, "type"));
		assertEquals("", screen.editText.getText().toString());

		// the server's success answer: the room's last message is the sent text
		HttpSent.reply(write, ReadableFactory.fromJson("{\"status\":0,\"chatId\":555,\"chatLog\":{\"logId\":9001,\"type\":1,"
				+ "\"userId\":100,\"message\":\"hello\",\"createdAt\":" + (System.currentTimeMillis() / 1000) + "}}"));
		AppQueues.await(() -> "hello".equals(room.getLastMessage()));
		assertEquals("hello", room.getLastMessage());
	}

	@Test
	public void selectedStickerIsSentAsASticker() throws Exception {
		// the first tap on the emoticon toggle opens the panel with its tabs (job 43)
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

	@Test
	public void roomPickedFromTheFriendsIsCreatedWithItsFirstMessage() throws Exception {
		// what the friends picker starts for two checked friends (job 40)
		ChatRoomActivity created = Robolectric.buildActivity(ChatRoomActivity.class,
				IntentFactory.createChatRoomIntent(RuntimeEnvironment.getApplication(), new long[] { 7L, 8L })).setup().get();
		created.editText.setText("hello all");
		created.sendButton.performClick();
		HttpTask create = http.next("chat/create_and_write");
		assertEquals("hello all", HttpSent.param(create, "message"));
		assertEquals("7", HttpSent.param(create, "userIds"));
	}

	@Test
	public void textSharedFromAnotherAppIsWrittenIntoThePickedRoom() throws Exception {
		// what the share picker starts for room 555 (job 56)
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "body").putExtra(Intent.EXTRA_SUBJECT, "subj");
		Robolectric.buildActivity(ChatRoomActivity.class,
				IntentFactory.createChatRoomIntent(RuntimeEnvironment.getApplication(), 555L, new long[] { 7L, 8L }, send)).setup();
		assertEquals("subj - body", HttpSent.param(http.next("chat/write"), "message"));
	}

	@Test
	public void messagePushedIntoTheOpenRoomIsAckedAndShown() throws Exception {
		LocoSent loco = LocoSent.install();
		Map<String, Object> log = new HashMap<>();
		log.put("type", 1);
		log.put("logId", 9001L);
		log.put("userId", 7L);
		log.put("createdAt", (int) (System.currentTimeMillis() / 1000));
		log.put("message", "hi there");
		loco.push(new PacketBuilder(30001, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(555L).put("chatLog", log).build());
		Packet ack = loco.next(PacketType.MESSAGE);
		assertEquals(30001, ack.getPacketId());
		AppQueues.await(() -> "hi there".equals(room.getLastMessage())); // the room is updated on the app's queues
		assertEquals("hi there", room.getLastMessage());

		// job 45: its bubble's long-press menu copies the text
		ListView list = (ListView) screen.findViewById(R.id.chat_list);
		for (int i = 0; i < 20; i++) { // the list reloads off the main thread
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		shadowOf(list).populateItems();
		View bubble = longClickable(list);
		bubble.performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hi there", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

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
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_leave_chat_room));
		assertEquals("555", HttpSent.param(http.next("chat/leave"), "chatId"));
	}

	@Test
	public void plusRoomsSideMenuLoadsTheFriendsHomePage() throws Exception {
		ChatRoom plus = new ChatRoom(556L, 100L, new long[] { 9L });
		plus.setType(ChatType.PlusChat);
		ChatRoomManager.getInstance().updateChatRoom(plus, null);
		ChatRoomActivity plusRoom = open(ChatRoomActivity.class, ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 556L));
		plusRoom.slidingMenuHelper.c().showMenu(); // the swipe that opens the side menu
		assertNotNull(http.next("/talk/page_image/9.html"));
	}

	@Test
	public void plusPanelOpensAnAppInTheAppCentre() throws Exception {
		AppSettings.getInstance().setCustomServerEnabled(true);
		AppSettings.getInstance().setCustomServerAddress("https://apps.example/app/");
		// an app as the app-links reply stores it (the app list loads it from there) and announces it
		App app = App.fromJson(new JSONObject("{clientId:42,name:Vote,scheme:vote,packageName:a.vote,profileImageUrl:'http://i.example/42.png',runUrl:'vote://run'}"), 0);
		app.create();
		screen.slidingMenuHelper.c().showMenu();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the panel attaches 300 ms later
		NotificationCenter.getInstance().notifyObservers(AppLinkManager.APP_IDS_KEY, Collections.singletonList(app));
		ShadowLooper.idleMainLooper();
		GridView apps = (GridView) ((ChatRoomMediaMenuController) screen.chatLifecycleHelper).fragment.getView().findViewById(R.id.grid_view);
		shadowOf(apps).populateItems();
		apps.getChildAt(0).findViewById(R.id.root_item_view).performClick();
		Intent centre = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppCenterActivity.class.getName(), centre.getComponent().getClassName());
		assertEquals("https://apps.example/app/42", centre.getStringExtra("EXTRA_URL"));
		assertEquals(555L, centre.getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
	}
}
