package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 35: the Recommend tab asks for its friends, and its buttons add them all or refresh; its
 * edit screen lists the friends the server recommended and hides one.
 */
public class RecommendationJobsTest extends AppTestCase {

	@Test
	public void tabLoadsItsFriendsAndItsButtonsSendTheirRequests() throws Exception {
		SignedIn.as(1);
		HttpSent sent = HttpSent.install();
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), RecommendationFriendsListActivity.class).putExtra("isTab", true);
		RecommendationFriendsListActivity recommend = Robolectric.buildActivity(RecommendationFriendsListActivity.class, tab).setup().get();
		AppQueues.await(() -> sent.size() > 0);
		assertEquals("friends/recommendations/reload", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"friends\":[{\"id\":21,\"userId\":21,\"type\":0,\"name\":\"Cy\"}]}"));
		recommend.findViewById(R.id.recommendation_select_all).performClick();
		AppQueues.await(() -> HttpSent.path(sent.last()).endsWith("select_all"));
		assertEquals("friends/recommendations/select_all", HttpSent.path(sent.last()));
		recommend.findViewById(R.id.recommendation_refresh).performClick();
		AppQueues.await(() -> HttpSent.path(sent.last()).endsWith("refresh"));
		assertEquals("friends/recommendations/refresh", HttpSent.path(sent.last()));

		Shadows.shadowOf(recommend).clickMenuItem(R.id.option_item_edit_recommendation_friends);
		EditRecommendationFriendsListActivity edit = Robolectric.buildActivity(EditRecommendationFriendsListActivity.class,
				Shadows.shadowOf(recommend).getNextStartedActivity()).setup().get();
		ExpandableListAdapter rows = edit.expandableListView.getAdapter();
		assertEquals(1, rows.getGroupCount());
		assertEquals(21, ((FriendListFriendItem) rows.getChild(0, 0)).getFriend2().getId());
		rows.getChildView(0, 0, false, null, new FrameLayout(edit)).findViewById(R.id.friend_hide_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("friends/hide", HttpSent.path(sent.last()));
		assertEquals("21", HttpSent.param(sent.last(), "friendId"));
	}
}
