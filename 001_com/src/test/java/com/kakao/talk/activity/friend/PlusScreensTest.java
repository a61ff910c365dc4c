/*
 * Walks from the friend settings screen to the all-plus-friends list and on to one plus friend's
 * home page. Friends are seeded through FriendsListTest's friend and loaded helpers, and HTTP
 * requests are captured by HttpSent. Each screen is opened from the intent the previous one
 * started, so the chain checks the intents as well as the screens.
 */
package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.kakao.talk.activity.friend.FriendsListTest.friend;
import static com.kakao.talk.activity.friend.FriendsListTest.loaded;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.url.UrlFactory;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The friend settings' "all plus friends" row lists them, and a row opens that plus friend's home. */
public class PlusScreensTest extends AppTestCase {

	@Test
	public void allPlusFriendsRowListsThemAndARowOpensItsHome() throws Exception {
		SignedIn.as(1);
		HttpSent http = HttpSent.install();
		// Only Cafe has userType 1; Ann has none, and the list below must hold Cafe alone.
		Friend cafe = friend("{\"id\":42,\"type\":3,\"userType\":1,\"name\":\"Cafe\"}");
		Friend ann = friend("{\"id\":8,\"type\":3,\"name\":\"Ann\"}");
		loaded(cafe, ann); // as loaded (stored friends go through the hidden cipher)

		SettingFriendsListActivity settings = open(SettingFriendsListActivity.class, null);
		settings.findViewById(R.id.setting_friends_all_plus).performClick();
		ShowAllPlusFriendsActivity all = open(ShowAllPlusFriendsActivity.class, shadowOf(settings).getNextStartedActivity());
		// Opening the list must send a friends/update request.
		assertNotNull(http.next("friends/update"));

		ListView list = all.getListView();
		// The adapter's count includes footer views, so they are subtracted, leaving exactly the
		// one plus friend.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Row 0 is built against a throwaway FrameLayout parent, so its views can be read and
		// clicked without laying out the list.
		View row = list.getAdapter().getView(0, null, new FrameLayout(all));
		assertEquals("Cafe", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
		row.performClick();
		IntentForResult home = shadowOf(all).getNextStartedActivityForResult();
		// The home page is started for a result, with request code 0.
		assertEquals(0, home.requestCode);
		open(PlusPageWebActivity.class, home.intent);
		// The home page for id 42 must request UrlFactory.getPageImageUrl(42), which the test
		// finds by the page_image/42.html path.
		assertEquals(UrlFactory.getPageImageUrl(42), HttpSent.url(http.next("page_image/42.html")));
	}
}
