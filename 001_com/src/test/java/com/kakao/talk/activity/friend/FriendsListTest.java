/*
 * Tests of the Friends tab: listing and search, a row's context menu, renaming and the edit list.
 * Before each test, the user is signed in as 1, the favourite-friends feature mask is set, two
 * friends are put straight into FriendManager's store, and the tab is opened. Opening then waits
 * until both friends are shown. shown() flattens the expandable adapter into friend IDs, skipping
 * the user's own row. menu() long-presses Ann Lee's row and clicks a menu entry by title. Each
 * action checks the request HttpSent recorded and then replies with status 0 where the flow needs
 * a reply.
 */
package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendList;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Friends tab, its search, a friend row's menu (favourite, rename, hide) and the
 * edit list. The app stores friends through the hidden cipher (FriendDao.toValues, UserCipher),
 * so the test gives FriendManager its friends as loaded.
 */
public class FriendsListTest extends AppTestCase {
	private final HttpSent sent = HttpSent.install();
	private FriendsListActivity list;

	/**
	 * Builds a friend from JSON and marks it FRIEND, so it counts as an added friend.
	 */
	public static Friend friend(String json) {
		Friend friend = new Friend();
		friend.updateFromCommon(ReadableFactory.fromJson(json));
		friend.setMemberType(FriendStatus.FRIEND);
		return friend;
	}

	public static void loaded(Friend... friends) {
		// The private field is read by its name "friendStore", so renaming that field breaks every
		// test here.
		FriendList store = ReflectionHelpers.getField(FriendManager.getInstance(), "friendStore");
		// Cleared first, so each call replaces the store's friends rather than adding to them.
		store.clear();
		store.putFriends(Arrays.asList(friends));
	}

	@Before
	public void openTab() throws Exception {
		SignedIn.as(1);
		AppSettings.getInstance().setFeatureParam(FeatureFlag.FAVORITE_FRIENDS_AVAILABLE_MASK.mask);
		// The Korean name begins with the syllables 김 and 철, whose initial consonants ㄱ and ㅊ the
		// initials search below uses.
		loaded(friend("{\"id\":7,\"type\":3,\"name\":\"김철수\"}"), friend("{\"id\":8,\"type\":3,\"name\":\"Ann Lee\"}"));
		open();
	}

	private void open() throws Exception {
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), FriendsListActivity.class).putExtra("isTab", true);
		list = Robolectric.buildActivity(FriendsListActivity.class, tab).setup().get();
		// The rows fill asynchronously, so this waits until both friends are listed.
		AppQueues.await(() -> shown().size() == 2);
	}

	private List<Long> shown() {
		ExpandableListAdapter rows = list.listWidget.getAdapter();
		List<Long> ids = new ArrayList<>();
		for (int g = 0; g < rows.getGroupCount(); g++) {
			for (int c = 0; c < rows.getChildrenCount(g); c++) {
				Object row = rows.getChild(g, c);
				// Only friend rows count. ID 1 is the signed-in user's own profile row, which is
				// left out.
				if (row instanceof FriendListFriendItem && ((FriendListFriendItem) row).getFriend2().getId() != 1) {
					ids.add(((FriendListFriendItem) row).getFriend2().getId());
				}
			}
		}
		return ids;
	}

	@Test
	public void friendsAreListedAndFoundByNameOrInitials() throws Exception {
		assertTrue(shown().containsAll(Arrays.asList(7L, 8L)));
		// Lower-case "ann" is expected to match "Ann Lee".
		list.listWidget.setSearchText("ann");
		AppQueues.await(() -> shown().size() == 1);
		assertEquals(Arrays.asList(8L), shown());
		list.listWidget.setSearchText("ㄱㅊ");
		AppQueues.await(() -> shown().contains(7L));
		assertEquals(Arrays.asList(7L), shown());
		// The empty search text brings back the full list.
		list.listWidget.setSearchText("");
		AppQueues.await(() -> shown().size() == 2);
		assertEquals(2, shown().size());

		// a group room with both, made a favourite by syncFavorites, has a row on the tab as it opens
		ChatRoom room = new ChatRoom(555L, 1L, new long[] { 7L, 8L });
		ChatRoomManager.getInstance().updateChatRoom(room, null);
		// syncFavorites records a chat/room/setting request, which is found by path and answered
		// before the tab reloads.
		new MessageSyncManager(room).syncFavorites(null, true);
		HttpSent.reply(sent.next("chat/room/setting"), ReadableFactory.fromJson("{\"status\":0}"));
		// The tab is opened again so it reads the room just added.
		open();
		View row = list.listWidget.getAdapter().getChildView(1, 0, false, null, new FrameLayout(list)); // after the own profile
		// The row's text is expected to be the chat-with string formatted with the first member's
		// name.
		assertEquals(list.getString(R.string.text_for_chat_with, "김철수"),
				((TextView) row.findViewById(R.id.chat_message_view)).getText().toString());
	}

	/** Long-presses Ann Lee's row and picks the entry titled title. */
	private void menu(String title) {
		ExpandableListAdapter rows = list.listWidget.getAdapter();
		int group = 0;
		// Walks the groups until one starts with ID 8. Each group's first child must be a friend
		// item for the cast to hold.
		while (((FriendListFriendItem) rows.getChild(group, 0)).getFriend2().getId() != 8) {
			group++;
		}
		View row = rows.getChildView(group, 0, false, null, new FrameLayout(list));
		// Building the context menu directly from the row shows its entries in an alert dialog,
		// whose list is read next.
		list.onCreateContextMenu(null, row, new ExpandableListView.ExpandableListContextMenuInfo(row, 0, 0));
		ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			// Entries are matched by their displayed title. If none matches, the loop ends in the
			// AssertionError below.
			if (((MenuItem) entries.getAdapter().getItem(i)).getTitle().equals(title)) {
				Shadows.shadowOf(entries).performItemClick(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	@Test
	public void rowMenuFavouritesRenamesAndHidesTheFriend() throws Exception {
		menu(list.getString(R.string.text_for_favorite_contextmenu));
		assertEquals("friends/favorite", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("8"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		// The same Friend object is checked after each later reply, so the manager changes it in
		// place.
		Friend ann = FriendManager.getInstance().getFriend(8);
		assertEquals(true, ann.isFavorite());
		assertEquals(false, ann.isHidden());
		menu(list.getString(R.string.text_for_unfavorite_contextmenu));
		assertEquals("friends/unfavorite", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(false, ann.isFavorite());

		menu(list.getString(R.string.text_for_edit_nickname));
		Intent rename = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
		FriendEditNameActivity edit = Robolectric.buildActivity(FriendEditNameActivity.class, rename).setup().get();
		EditText name = ((EditTextWithClearButtonWidget) edit.findViewById(R.id.invalid_character_edit_layout)).getEditText();
		// The rename screen opens pre-filled with the friend's current name.
		assertEquals("Ann Lee", name.getText().toString());
		name.setText("Annie");
		edit.findViewById(R.id.ok).performClick();
		assertEquals("friends/nickname", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("Annie"));

		int before = sent.size();
		menu(list.getString(R.string.text_for_hide_friend));
		if (sent.size() == before) { // asked first once the welcome was shown
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		// Exactly one request is added by the hide, whether or not a confirmation was asked first.
		assertEquals(before + 1, sent.size());
		assertEquals("8", HttpSent.param(sent.last(), "friendId"));
		assertEquals("friends/hide", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		// Waits until Ann's row drops off the tab once the hide reply is handled.
		AppQueues.await(() -> shown().equals(Arrays.asList(7L)));
		assertEquals(Arrays.asList(7L), shown());
		// The hidden list holds the very object the store held.
		assertEquals(Arrays.asList(ann), FriendManager.getInstance().getHiddenFriends());
	}

	@Test
	public void renameKeepsTheTypedNameOverAPauseAndCountsIt() {
		// The rename screen is opened directly with friend 8's ID rather than from the tab's menu.
		ActivityController<FriendEditNameActivity> edit = Robolectric.buildActivity(FriendEditNameActivity.class,
				new Intent().putExtra("extra_friend_id", 8L)).setup();
		EditText name = ((EditTextWithClearButtonWidget) edit.get().findViewById(R.id.invalid_character_edit_layout)).getEditText();
		name.setText("Annie");
		// A full pause, stop, restart and resume cycle, after which the typed text must remain.
		edit.pause().stop().restart().start().resume();
		assertEquals("Annie", name.getText().toString());
		// "Annie" is 5 characters, shown against the limit as "5/20" after the title.
		assertEquals(edit.get().getString(R.string.title_for_cumulative_name_length) + "5/20",
				((TextView) edit.get().findViewById(R.id.txt_input_count)).getText().toString());
	}

	@Test
	public void editListFromTheMenuSendsTheRowsFriend() throws Exception {
		// Picks the edit entry from the tab's options menu, which starts the edit list screen.
		Shadows.shadowOf(list).clickMenuItem(R.id.menu_edit);
		EditFriendsListActivity edit = Robolectric.buildActivity(EditFriendsListActivity.class,
				Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		ExpandableListAdapter rows = edit.listWidget.getAdapter();
		AppQueues.await(() -> rows.getGroupCount() >= 2); // a group for each initial
		assertFalse(edit.findViewById(R.id.emptyview_container).isShown()); // no tab to recommend in
		// The last group is used; its first row's add button is clicked.
		int group = rows.getGroupCount() - 1;
		rows.getChildView(group, 0, false, null, new FrameLayout(edit)).findViewById(R.id.btn_add).performClick();
		ShadowLooper.idleMainLooper();
		// The ID is read from the row that was clicked, so the check does not depend on the sort
		// order of the groups.
		long shownId = ((FriendListFriendItem) rows.getChild(group, 0)).getFriend2().getId();
		assertEquals(String.valueOf(shownId), HttpSent.param(sent.last(), "friendId"));
	}
}
