/*
 * Exercises the Recommend tab and its edit screen against captured HTTP. openTab signs in as user
 * 1, starts the tab, waits until the reload request is recorded and answers it with one
 * recommended friend, Cy (21). openEditScreen picks the edit menu item and builds the screen it
 * starts, so both tests begin from that seeded state. After each button click the tests poll with
 * AppQueues.await until the expected path is the latest request, and only then assert on it. On
 * the edit screen the friend's row is the last visible child, and hiding Cy must send friends/hide
 * with friendId 21.
 */
package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.util.Touch;
import com.kakao.talk.widget.ContextArrayAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Recommend tab asks for its friends, and its buttons add them all or refresh; its
 * edit screen lists the friends the server recommended, opens one touched and hides one, by its
 * button or its menu.
 */
public class RecommendationTest extends AppTestCase {

	@Test
	public void tabLoadsItsFriendsAndItsButtonsSendTheirRequests() throws Exception {
		HttpSent sent = HttpSent.install();
		RecommendationFriendsListActivity recommend = openTab(sent);
		recommend.findViewById(R.id.recommendation_select_all).performClick();
		// Waiting on the suffix and then asserting the full path fails if a request with the same
		// ending but another prefix is sent.
		AppQueues.await(() -> HttpSent.path(sent.last()).endsWith("select_all"));
		assertEquals("friends/recommendations/select_all", HttpSent.path(sent.last()));
		recommend.findViewById(R.id.recommendation_refresh).performClick();
		AppQueues.await(() -> HttpSent.path(sent.last()).endsWith("refresh"));
		assertEquals("friends/recommendations/refresh", HttpSent.path(sent.last()));

		EditRecommendationFriendsListActivity edit = openEditScreen(recommend);
		// Cy's single group; its first child is a FriendListFriendItem whose friend has id 21.
		ExpandableListAdapter rows = edit.expandableListView.getAdapter();
		assertEquals(1, rows.getGroupCount());
		assertEquals(21, ((FriendListFriendItem) rows.getChild(0, 0)).getFriend2().getId());
		ListView list = edit.expandableListView.getListView();
		View row = list.getChildAt(list.getChildCount() - 1); // the friend's, under the group's header
		Touch.tap(edit, row.findViewById(R.id.friend_list_item_text)); // a touch on the row's name opens the friend
		assertEquals(MiniProfileActivity.class.getName(), Shadows.shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// The hide request is read right after the tap, with no await.
		Touch.tap(edit, row.findViewById(R.id.friend_hide_button));
		assertEquals("friends/hide", HttpSent.path(sent.last()));
		assertEquals("21", HttpSent.param(sent.last(), "friendId"));
	}

	@Test
	public void editScreensHideMenuEntryHidesTheFriend() throws Exception {
		HttpSent sent = HttpSent.install();
		EditRecommendationFriendsListActivity edit = openEditScreen(openTab(sent));
		ListView list = edit.expandableListView.getListView();
		// A long press on the friend's row opens its context menu as an AlertDialog.
		list.getChildAt(list.getChildCount() - 1).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		// Menu items are matched by their title string rather than by position, so the test does
		// not depend on the order of items in the menu.
		for (int i = 0; i < items.getCount(); i++) {
			if (((ContextArrayAdapter.MenuItem<?>) items.getItem(i)).getTitle().equals(edit.getString(R.string.text_for_hide_recommend_friend))) {
				Shadows.shadowOf(menu).clickOnItem(i);
			}
		}
		assertEquals("friends/hide", HttpSent.path(sent.last()));
		assertEquals("21", HttpSent.param(sent.last(), "friendId"));
	}

	/** Opens the signed-in user's Recommend tab, which asks for its friends; the server recommends Cy (21). */
	private static RecommendationFriendsListActivity openTab(HttpSent sent) throws Exception {
		SignedIn.as(1);
		// Started with the isTab extra set to true, as the tab itself opens the screen.
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), RecommendationFriendsListActivity.class).putExtra("isTab", true);
		RecommendationFriendsListActivity recommend = Robolectric.buildActivity(RecommendationFriendsListActivity.class, tab).setup().get();
		// Polls until at least one request is recorded, then checks that it is the reload.
		AppQueues.await(() -> sent.size() > 0);
		assertEquals("friends/recommendations/reload", HttpSent.path(sent.last()));
		// Status 0 with one friend of type 0: Cy, id 21, who both tests later open or hide.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"friends\":[{\"id\":21,\"userId\":21,\"type\":0,\"name\":\"Cy\"}]}"));
		return recommend;
	}

	private static EditRecommendationFriendsListActivity openEditScreen(RecommendationFriendsListActivity recommend) {
		// Choosing the edit option starts EditRecommendationFriendsListActivity, and that intent
		// is replayed to build the screen.
		Shadows.shadowOf(recommend).clickMenuItem(R.id.option_item_edit_recommendation_friends);
		return Robolectric.buildActivity(EditRecommendationFriendsListActivity.class,
				Shadows.shadowOf(recommend).getNextStartedActivity()).setup().get();
	}
}
