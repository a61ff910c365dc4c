/*
 * Exercises the friend settings screen and the screens it opens, with HttpSent capturing each
 * request and the tests replying with JSON built by ReadableFactory. Some screens start work on
 * the app's background queues, so tests poll with AppQueues.await until the expected request or
 * row appears before asserting. Friends are put in place with the friend and loaded helpers before
 * the screen that reads them opens. Each test reads sent.last(), so clicks and replies must happen
 * in the order the flow sends them.
 */
package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.kakao.talk.activity.friend.FriendsListTest.friend;
import static com.kakao.talk.activity.friend.FriendsListTest.loaded;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.BlockedFriendsListActivity;
import com.kakao.talk.activity.friend.FindFriendsActivity;
import com.kakao.talk.activity.friend.FriendListFriendItem;
import com.kakao.talk.activity.friend.HiddenFriendsListActivity;
import com.kakao.talk.activity.friend.SettingFriendsListActivity;
import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import com.kakao.talk.widget.ExpandableListWidget;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Friend settings (auto-add, recommendations, sync, restore), the hidden and
 * blocked lists they open, and the legacy friend settings list.
 */
public class FriendSettingsTest extends AppTestCase {
	/**
	 * A new recorder is installed before each test, right after signing in as user 1.
	 */
	private HttpSent sent;

	@Before
	public void signIn() {
		SignedIn.as(1);
		sent = HttpSent.install();
	}

	/**
	 * Looks only at the first child of the last group, since these tests list a single friend
	 * there. It returns false when there are no groups or the last group is empty, instead of
	 * throwing.
	 */
	private static boolean lastRowIs(ExpandableListWidget rows, long friendId) {
		int group = rows.getAdapter().getGroupCount() - 1;
		Object row = group < 0 || rows.getAdapter().getChildrenCount(group) == 0 ? null : rows.getAdapter().getChild(group, 0);
		return row instanceof FriendListFriendItem && ((FriendListFriendItem) row).getFriend2().getId() == friendId;
	}

	/**
	 * Takes the next started activity from the shadow's queue, so each call uses up one intent.
	 */
	private static Intent opened(Activity caller) {
		return Shadows.shadowOf(caller).getNextStartedActivity();
	}

	@Test
	public void togglesSendTheFlippedSettingAndSyncAsksForAllFriends() throws Exception {
		FriendSettingsActivity settings = open(FriendSettingsActivity.class, null);
		CheckBox autoAdd = (CheckBox) settings.findViewById(R.id.hide_friends_toggle_checkbox);
		boolean was = autoAdd.isChecked();
		// The expected value comes from the checkbox state before the click, so the test holds for
		// either default.
		settings.findViewById(R.id.hide_friends_toggle_container).performClick();
		assertEquals("account/settings", HttpSent.path(sent.last()));
		assertEquals(String.valueOf(!was), HttpSent.param(sent.last(), "autoSyncEnabled"));

		CheckBox recommend = (CheckBox) settings.findViewById(R.id.show_thumbnail_toggle_checkbox);
		was = recommend.isChecked();
		settings.findViewById(R.id.show_thumbnail_toggle_container).performClick();
		assertEquals(String.valueOf(!was), HttpSent.param(sent.last(), "recommendationEnabled"));
		// The recommendation checkbox and the stored setting are expected to change only once this
		// reply arrives, so the reply comes before those asserts.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(!was, recommend.isChecked());
		assertEquals(!was, AppSettings.getInstance().isShowThumbnailEnabled());

		// Sync now: the whole list is asked for again, from the app's heavy task queue.
		settings.findViewById(R.id.update_info_container).performClick();
		// friends/update is sent from a background queue, so the last request is polled until it
		// shows up. Token "0" asks for the whole list again.
		AppQueues.await(() -> HttpSent.path(sent.last()).equals("friends/update"));
		assertEquals("0", HttpSent.param(sent.last(), "friendUpdateToken"));

		// Export: the server's backup info heads the file, one header a line, then each friend.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The nickname fills the topic line and friend Bo becomes the last line of the file.
		AppSettings.getInstance().setNickname("Me");
		loaded(friend("{\"id\":9,\"type\":3,\"name\":\"Bo\"}"));
		settings.findViewById(R.id.export_friends_container).performClick();
		assertEquals("account/contacts_backup", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"backupInfo\":\"1 friend\"}"));
		File file = new File(ApplicationHelper.getInstance().getDeletableDir(), "contacts.txt");
		// The file is split on CRLF into four lines: the topic, one line not checked here, the
		// count with the server's backupInfo, and the friend.
		String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r\n");
		assertEquals(4, lines.length);
		// The file starts with the U+FEFF byte-order mark, so it is glued to the first line.
		// Formatted strings are compared trimmed.
		assertEquals("\ufeff" + String.format(settings.getString(R.string.text_for_backup_contacts_topic_format), "Me").trim(), lines[0]);
		assertEquals(String.format(settings.getString(R.string.text_for_backup_contacts_count_format), "1 friend").trim(), lines[2]);
		assertEquals("Bo", lines[3]);
	}

	@Test
	public void exportMasksAShortNumberWhole() throws Exception {
		FriendSettingsActivity settings = open(FriendSettingsActivity.class, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Friend bo = friend("{\"id\":9,\"type\":3,\"name\":\"Bo\"}");
		// The three-digit number is expected as four asterisks after the name, so none of its
		// digits show.
		bo.setRawPhoneNumber("114");
		loaded(bo);
		settings.findViewById(R.id.export_friends_container).performClick();
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"backupInfo\":\"1 friend\"}"));
		File file = new File(ApplicationHelper.getInstance().getDeletableDir(), "contacts.txt");
		String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r\n");
		assertEquals("Bo ****", lines[3]);
	}

	@Test
	public void restoreSendsTheFormattedCardNumber() {
		FriendSettingsActivity settings = open(FriendSettingsActivity.class, null);
		settings.findViewById(R.id.restore_friends_container).performClick();
		RestoreFriendsActivity restore = open(RestoreFriendsActivity.class, opened(settings));
		EditText number = ((EditTextWithClearButtonWidget) restore.findViewById(R.id.restore_friends_card_number_input)).getEditText();
		Button confirm = (Button) restore.findViewById(R.id.restore_friends_restore);

		// The input groups digits by four with dashes. Nineteen digits leave a last group of three
		// and the button disabled; twenty digits fill five groups and enable it.
		number.setText("1234567890123456789");
		assertEquals("1234-5678-9012-3456-789", number.getText().toString());
		assertEquals(false, confirm.isEnabled());
		number.setText("12345678901234567890");
		assertEquals(true, confirm.isEnabled());
		confirm.performClick();
		assertEquals("friends/restore", HttpSent.path(sent.last()));
		// The dashed form of the number is sent, not the raw digits.
		assertEquals("1234-5678-9012-3456-7890", HttpSent.param(sent.last(), "text"));
	}

	@Test
	public void hiddenFriendIsTakenBackOrItsProfileRefreshed() throws Exception {
		// The friend is stored as hidden before settings open, so the hidden list has a row to
		// show.
		loaded(friend("{\"id\":9,\"type\":3,\"name\":\"Bo\",\"hidden\":true}"));

		FriendSettingsActivity settings = open(FriendSettingsActivity.class, null);
		settings.findViewById(R.id.hidden_friends_container).performClick();
		HiddenFriendsListActivity list = open(HiddenFriendsListActivity.class, opened(settings));
		ExpandableListWidget rows = (ExpandableListWidget) list.findViewById(R.id.friendlist);
		// The hidden list fills asynchronously, so the test waits for friend 9's row.
		AppQueues.await(() -> lastRowIs(rows, 9));
		int group = rows.getAdapter().getGroupCount() - 1;
		// The row is built with a throwaway FrameLayout parent so its operation button can be
		// clicked.
		rows.getAdapter().getChildView(group, 0, false, null, new FrameLayout(list)).findViewById(R.id.operation_button).performClick();
		// Menu item 1 requests friends/info, and the reply's new name replaces the stored display
		// name.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
		ShadowLooper.idleMainLooper();
		assertEquals("friends/info", HttpSent.path(sent.last()));
		assertEquals("9", HttpSent.param(sent.last(), "friendId"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"friend\":{\"userId\":9,\"id\":9,\"type\":3,\"name\":\"Bo Kim\",\"hidden\":true}}"));
		assertEquals("Bo Kim", FriendManager.getInstance().getFriend(9).getDisplayName());

		rows.getAdapter().getChildView(group, 0, false, null, new FrameLayout(list)).findViewById(R.id.operation_button).performClick();
		ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Menu item 0 adds the friend back with friends/add. After the reply the friend leaves the
		// hidden list and appears among all friends.
		Shadows.shadowOf(menu).performItemClick(0);
		ShadowLooper.idleMainLooper();
		assertTrue(HttpSent.params(sent.last()).containsValue("9"));
		assertEquals("friends/add", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		AppQueues.await(() -> !lastRowIs(rows, 9));
		assertEquals(false, lastRowIs(rows, 9)); // shown again: out of the hidden list, back among the friends
		assertTrue(FriendManager.getInstance().getAllFriends().contains(FriendManager.getInstance().getFriend(9)));
	}

	@Test
	public void blockedFriendsAreFetchedAndUnblocked() throws Exception {
		FriendSettingsActivity settings = open(FriendSettingsActivity.class, null);
		settings.findViewById(R.id.blocked_friends_container).performClick();
		ShadowActivity.IntentForResult started = Shadows.shadowOf(settings).getNextStartedActivityForResult();
		// The blocked list is expected to start for a result with request code 104.
		assertEquals(104, started.requestCode);
		BlockedFriendsListActivity list = open(BlockedFriendsListActivity.class, started.intent);
		assertEquals("friends/blocked", HttpSent.path(sent.last()));

		// The reply lists one blocked entry, with id 5, for the list to show.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"blockedFriends\":[{\"id\":5,\"userId\":5,\"type\":-4,\"name\":\"Spam\"}]}"));
		ExpandableListWidget rows = (ExpandableListWidget) list.findViewById(R.id.friendlist);
		AppQueues.await(() -> lastRowIs(rows, 5));
		int group = rows.getAdapter().getGroupCount() - 1;
		// In the blocked list the row's button unblocks at once, with no menu in between.
		rows.getAdapter().getChildView(group, 0, false, null, new FrameLayout(list)).findViewById(R.id.operation_button).performClick();
		assertEquals("friends/unblock", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("5"));
	}

	@Test
	public void legacyFriendSettingsRowsOpenTheirScreens() {
		// With the account status set to 0, the account row is expected to open
		// InitKakaoAccountActivity.
		AppPreferences.getInstance().setKakaoAccountStatus(0);
		SettingFriendsListActivity legacy = open(SettingFriendsListActivity.class, null);
		int[] rows = {R.id.setting_friends_find, R.id.setting_friends_account, R.id.setting_friends_blocked, R.id.setting_friends_restore};
		Class<?>[] screens = {FindFriendsActivity.class, InitKakaoAccountActivity.class, BlockedFriendsListActivity.class,
				RestoreFriendsActivity.class};
		// rows and screens are parallel arrays: each click must start the screen at the same
		// index.
		for (int i = 0; i < rows.length; i++) {
			legacy.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), opened(legacy).getComponent().getClassName());
		}
	}
}
