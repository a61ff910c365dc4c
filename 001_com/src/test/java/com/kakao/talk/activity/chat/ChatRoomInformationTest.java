/*
 * Drives the multi-chat, direct-chat and plus-chat room information screens under Robolectric and
 * checks the intents, broadcasts, dialogs and HTTP requests their controls produce. Setup signs in
 * as user 100, stores room 555 with members 7 and 8 in the ChatRoomManager, installs an HttpSent
 * recorder and opens the multi-chat information screen for that room by id. Tests click views,
 * then read the next started activity from the shadow activity or take the next recorded request
 * by its path. They reply to a request when the screen must react to the answer. Work finished on
 * the app's queues is waited for with AppQueues.await before asserting.
 */
package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.media.PickMediaActivity;
import com.kakao.talk.activity.setting.BackgroundSettingsActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The room information screens as the room's menu opens them. */
public class ChatRoomInformationTest extends AppTestCase {
	/**
	 * The multi-chat information screen for room 555, opened fresh before each test.
	 */
	private MultiChatRoomInformationActivity info;
	/**
	 * Request recorder; tests take requests from it by path and answer them with HttpSent.reply.
	 */
	private HttpSent http;

	@Before
	public void openInfo() throws Exception {
		// Signs in as user 100, the same id passed as the second argument to every ChatRoom this
		// test builds.
		SignedIn.as(100L);
		// The room is stored before the screen opens because the intent below carries only its id,
		// 555, in the chatId extra.
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(555L, 100L, new long[] { 7L, 8L }), null);
		// Installed before the screen opens, so any request sent while it starts is recorded as
		// well.
		http = HttpSent.install();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiChatRoomInformationActivity.class).putExtra("chatId", 555L);
		info = open(MultiChatRoomInformationActivity.class, intent);
	}

	@Test
	public void inviteAndBackgroundOpenTheirScreensForThisRoom() {
		// The invite hint starts the friend picker for a result; the ADD_FRIENDS type and the
		// chatId extra tie the picker to this room.
		info.findViewById(R.id.multi_chat_room_invite_hint).performClick();
		IntentForResult invite = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(101, invite.requestCode);
		assertEquals("ADD_FRIENDS", invite.intent.getType());
		assertEquals(555L, invite.intent.getLongExtra("chatId", 0));

		// The settings row starts the background screen, whose room id travels under a different
		// extra name, chat_room_id, than the invite's chatId.
		info.findViewById(R.id.multi_chat_room_setting).performClick();
		IntentForResult background = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(102, background.requestCode);
		assertEquals(BackgroundSettingsActivity.class.getName(), background.intent.getComponent().getClassName());
		assertEquals(555L, background.intent.getLongExtra("chat_room_id", 0));
	}

	@Test
	public void directAndPlusRoomsScreensOpenWithTheirLabelledRows() throws Exception {
		// A one-member room, 556, for the direct screen; it is stored before that screen is opened
		// by its id.
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(556L, 100L, new long[] { 7L }), null);
		DirectChatRoomInformationActivity direct = open(DirectChatRoomInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DirectChatRoomInformationActivity.class).putExtra("chatId", 556L));
		// Here the view with id chat_log carries the background label and opens the background
		// screen, and the view with id remove_broadcast is the shortcut row.
		assertEquals("Chat room background", ((TextView) direct.findViewById(R.id.chat_log)).getText().toString());
		// A height above zero shows the shortcut row is laid out on screen.
		assertTrue(direct.findViewById(R.id.remove_broadcast).getHeight() > 0);
		direct.findViewById(R.id.remove_broadcast).performClick(); // the shortcut, with the member's picture
		// The shortcut goes out as a broadcast, not an activity, so it is read from the
		// application's broadcast list; index 0 is the first broadcast in this test.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(556L, ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
		direct.findViewById(R.id.chat_log).performClick();
		IntentForResult background = shadowOf(direct).getNextStartedActivityForResult();
		assertEquals(102, background.requestCode);
		assertEquals(556L, background.intent.getLongExtra("chat_room_id", 0));

		ChatRoom plus = new ChatRoom(557L, 100L, new long[] { 7L });
		// Room 557 is marked PlusChat before it is stored, so the plus room and the plus
		// information screen read it with that type.
		plus.setType(ChatType.PlusChat);
		ChatRoomManager.getInstance().updateChatRoom(plus, null);
		for (int i = 0; i < 2; i++) { // the plus friend's news, as a sync stores them
			ChatLog news = AttachmentFactory.createByType(MessageType.Text);
			news.setType(MessageType.Text.getValue());
			// Ids 9001 and 9002, one per pass, so the two stored rows are separate logs.
			news.setId(9001L + i);
			news.setChatRoomId(557L);
			news.setUserId(7L);
			news.setMessage("plus news " + i);
			ChatLogRepository.insertEntity(news);
		}
		// the open plus room shows them once its range sync is answered
		ChatRoomActivity plusRoom = open(ChatRoomActivity.class, ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 557L));
		// The open plus room first sends a range sync; the reply carries no logs, and the wait
		// below then looks for the two stored ones in the list.
		HttpSent.reply(http.next("chat/sync/range"), com.kakao.skeleton.json.ReadableFactory.fromJson("{\"status\":0,\"chatLogs\":[]}"));
		ListView list = (ListView) plusRoom.findViewById(R.id.chat_list);
		// Waits for the later row, then checks both, since the list's rows arrive through the
		// app's queues.
		com.kakao.talk.util.AppQueues.await(() -> holds(list, "plus news 1"));
		assertTrue(holds(list, "plus news 0") && holds(list, "plus news 1"));
		PlusChatRoomInformationActivity plusInfo = open(PlusChatRoomInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlusChatRoomInformationActivity.class).putExtra("chatId", 557L));
		// The notify checkbox starts out matching the room's own notify flag, whatever that flag
		// is.
		assertEquals(plus.isNotifyEnabled(), ((CheckBox) plusInfo.findViewById(R.id.checkbox1)).isChecked());
		plusInfo.findViewById(R.id.chat_room_close_button).performClick();
		AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
		// The close button asks first; the dialog's message is the exit string resource.
		assertEquals(plusInfo.getString(R.string.alert_kakaotalk_button_exit), shadowOf(clear).getMessage().toString());
		// the clear empties the room, and the open room shows none of its messages
		clear.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for both effects together: the information screen finishing and the open room's
		// list no longer holding the cleared logs.
		com.kakao.talk.util.AppQueues.await(() -> plusInfo.isFinishing() && !holds(list, "plus news 0"));
		assertTrue(plusInfo.isFinishing());
		// One adapter item remains after the clear: the list's header row, not a message.
		assertEquals(1, list.getAdapter().getCount()); // its header alone
	}

	/** Whether the room's list has a row for a message with this text. */
	private static boolean holds(ListView list, String text) {
		// Scans every adapter item and matches only ChatLog rows by exact message text; header
		// rows and any other non-log items are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof ChatLog && text.equals(((ChatLog) row).getMessage())) {
				return true;
			}
		}
		return false;
	}

	/** Another member's text in the room, as a sync stores it. */
	private static void storeText() {
		// Fixed id 9001 from member 7 in room 555, the room the screen shows; the export and
		// upload tests look for the text hi there.
		ChatLog stored = AttachmentFactory.createByType(MessageType.Text);
		stored.setType(MessageType.Text.getValue());
		stored.setId(9001L);
		stored.setChatRoomId(555L);
		stored.setUserId(7L);
		stored.setMessage("hi there");
		ChatLogRepository.insertEntity(stored);
	}

	@Test
	public void exportSharesTheRoomsHistory() throws Exception {
		// External storage is reported as mounted so the export has a place to write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storeText();
		info.findViewById(R.id.multi_chat_room_leave).performClick(); // opens the room's menu
		// Item 0 of the room's menu is the export; the share intent is not started at once, so the
		// loop below polls for it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult share = null;
		// Up to 100 passes, 20 ms apart (about 2 s), idling the main looper each time so posted
		// work runs; if nothing starts, share stays null and the assertions below throw.
		for (int i = 0; i < 100 && share == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			share = shadowOf(info).getNextStartedActivityForResult();
		}
		assertEquals(103, share.requestCode);
		// The started activity wraps the real ACTION_SEND in EXTRA_INTENT; the exported file is
		// reached through the stream Uri's path.
		Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reads the whole exported file as UTF-8 and checks only that it contains the stored text,
		// not its layout.
		assertTrue(new String(Files.readAllBytes(new File(file.getPath()).toPath()), "UTF-8").contains("hi there"));
	}

	@Test
	public void uploadIsNotStartedWhenTheExportCannotBeWritten() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers free space for the external storage root so the storage reports room to write.
		ShadowStatFs.registerStats(ApplicationHelper.getExternalStorage(), 100000, 100000, 100000);
		Intent box = new Intent("lg.uplusbox.intent.action.KAKAO_CHATTING_UPLOAD", Uri.parse("upboxsave://test"));
		// Registers an activity for the upload app's intent so the menu's upload item has a target
		// that resolves.
		shadowOf(info.getPackageManager()).addResolveInfoForIntent(box, new ResolveInfo()); // the upload app
		storeText();
		File chats = new File(ApplicationHelper.getInstance().getStorageDir(), "Chats"); // no folder can be made there
		chats.getParentFile().mkdirs();
		// An empty regular file named Chats takes the folder's place, after its parent directories
		// are made, so the export cannot create its folder there.
		Files.write(chats.toPath(), new byte[0]);
		info.findViewById(R.id.multi_chat_room_leave).performClick(); // opens the room's menu
		// Item 3 of the room's menu is the upload.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// The wait needs the progress dialog to exist and be hidden, which covers both its showing
		// and its dismissal once the export gives up.
		com.kakao.talk.util.AppQueues.await(() -> info.progressDialog != null && !info.progressDialog.isShowing());
		assertTrue(info.progressDialog != null && !info.progressDialog.isShowing());
		// No activity is started, so the upload app is not launched after the failed write.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void imageMenuCropsAndUploadsOrDeletesTheRoomsImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(ApplicationHelper.getExternalStorage(), 100000, 100000, 100000);
		info.findViewById(R.id.multi_chat_room_profile_image).performClick();
		// Tapping the room image opens a menu; item 0 picks a new image through the media picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(204, pick.requestCode);
		assertEquals(PickMediaActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker carries a crop intent whose EXTRA_OUTPUT names the file the cropped image
		// goes to; the test writes a 4x4 JPEG there itself before returning the result.
		Intent crop = pick.intent.getParcelableExtra("cropIntent");
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) { // as the crop writes it
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning RESULT_OK for the pick makes the screen upload that file as chat/room/image
		// with this room's id.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("555", HttpSent.param(http.next("chat/room/image"), "chatId"));

		// The room is given an image URL and the update notice is delivered on the main looper
		// before the menu is reopened; item 2 of it then deletes the image.
		ChatRoomManager.getInstance().getChatRoom(555L).setImageUrl("http://img/room.jpg");
		NotificationCenter.getInstance().notifyWithoutData("update"); // as the upload's reply does
		ShadowLooper.idleMainLooper();
		info.findViewById(R.id.multi_chat_room_profile_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		HttpTask delete = http.next("chat/room/setting");
		assertEquals("555", HttpSent.param(delete, "chatId"));
		// The delete is a room setting request whose imageUrl is empty.
		assertEquals("", HttpSent.param(delete, "imageUrl"));
		// The reply's empty imageUrl is what ends the wait, once the manager's room holds it.
		HttpSent.reply(delete, com.kakao.skeleton.json.ReadableFactory.fromJson("{\"status\":0,\"imageUrl\":\"\",\"fullImageUrl\":\"\"}"));
		com.kakao.talk.util.AppQueues.await(() -> "".equals(ChatRoomManager.getInstance().getChatRoom(555L).getImageUrl()));
		assertEquals("", ChatRoomManager.getInstance().getChatRoom(555L).getImageUrl());
	}
}
