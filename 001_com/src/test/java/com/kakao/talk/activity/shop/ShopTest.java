/*
 * Exercises the gift shop and my shop activities with PostedPage as the WebView shadow, so each
 * posted page's URL and body can be read from its static fields. Before each test the user is
 * signed in as account 100 and the recorded URL is cleared, so a value left by an earlier test
 * cannot satisfy an assertion. The gift test walks the whole flow: the shop posts the item page,
 * and a setreceivers app URI starts the friend picker for a result. The picked friend comes back
 * to the page as a javascript setfriends call, and the result and done URIs then finish the shop
 * with a chat id and quantity.
 */
package com.kakao.talk.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.picker.BaseFriendPickerFragment;
import com.kakao.talk.activity.friend.picker.GiftFriendsPickerFragmentActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.ExpandableListWidget;

/** The gift shop posts its page, picks receivers and hands the paid gift's room back; my shop. */
@Config(shadows = PostedPage.class)
public class ShopTest extends AppTestCase {

	@Before
	public void signedIn() {
		SignedIn.as(100L);
		// Only the URL is reset; body keeps its last value, so each test checks url before it
		// reads body.
		PostedPage.url = null;
	}

	@Test
	public void pickedFriendGoesToThePageAndThePaidGiftBackWithItsRoom() {
		ArrayList<ReadableObject> friends = new ArrayList<>();
		// Friend 7 carries a profile image URL so the setfriends payload can be matched on both
		// the id and the image.
		friends.add(ReadableFactory.fromJson("{\"userId\":7,\"id\":7,\"contact\":\"k7\",\"type\":2,\"name\":\"Ann\",\"nickname\":\"Ann\","
				+ "\"profileImageUrl\":\"http://localhost/p/ann.jpg\"}"));
		FriendManager.getInstance().updateFriends(friends);
		AppSettings.getInstance().setNickname("Me");
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
				IntentFactory.createGiftShopIntent(GlobalApplication.getInstance(), "kakaotalk://gift/home/item/3")).setup().get();
		// The item/3 path from the intent's URI must end up appended to the gift base URL.
		assertEquals(ServerHosts.giftTalkBaseUrl + "/item/3", PostedPage.url);
		// The posted body must carry the account id set in signedIn.
		assertTrue(PostedPage.body, PostedPage.body.contains("accountId=100"));

		WebView web = (WebView) shop.findViewById(R.id.shopview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calling the client directly with an app URI is how page navigation is driven here;
		// setreceivers must start the picker for a result.
		client.shouldOverrideUrlLoading(web, ShopActivity.buildAppUri("gift/setreceivers"));
		Intent pick = shadowOf(shop).getNextStartedActivityForResult().intent;
		assertEquals(GiftFriendsPickerFragmentActivity.class.getName(), pick.getComponent().getClassName());
		GiftFriendsPickerFragmentActivity picker = Robolectric.buildActivity(GiftFriendsPickerFragmentActivity.class, pick).setup().get();
		ExpandableListView rows = (ExpandableListView) ((ExpandableListWidget) picker.findViewById(R.id.expandablelist_widget)).getListView();
		((BaseFriendPickerFragment) picker.getSupportFragmentManager().findFragmentById(R.id.base_friends_picker_view)).onChildClick(rows, null, rows.getExpandableListAdapter().getGroupCount() - 1, 0, 0); // Ann
		picker.findViewById(R.id.button2_2).performClick();
		// The picker's result intent is delivered to the shop under the original request intent,
		// as it would be on return from the picker.
		shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		String setFriends = shadowOf(web).getLastLoadedUrl();
		assertTrue(setFriends, setFriends.startsWith("javascript:setfriends(") && setFriends.contains("\"userId\":7")
				&& setFriends.contains("ann.jpg"));

		// The result URI supplies chat id 55 and quantity 2, and done then closes the shop; the
		// result intent must carry both values.
		client.shouldOverrideUrlLoading(web, ShopActivity.buildAppUri("result?status=0&chatId=55&quantity=2"));
		client.shouldOverrideUrlLoading(web, ShopActivity.buildAppUri("done"));
		assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
		Intent result = shadowOf(shop).getResultIntent();
		assertEquals(55L, result.getLongExtra("chatId", 0));
		assertEquals(2, result.getIntExtra("quantity", 0));
		assertTrue(shop.isFinishing());
	}

	@Test
	public void pagesCloseButtonShowsAndFinishesTheShop() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
				IntentFactory.createGiftShopIntent(GlobalApplication.getInstance(), "kakaotalk://gift/home/item/3")).setup().get();
		WebView web = (WebView) shop.findViewById(R.id.shopview);
		// The ra and rt parameters set the right navigation button's action and label, here close
		// and Close.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ShopActivity.buildAppUri("navigation?ra=close&rt=Close"));
		Button close = (Button) shop.findViewById(R.id.navbar_right);
		assertEquals(View.VISIBLE, close.getVisibility());
		assertEquals("Close", close.getText().toString());
		close.performClick();
		// Closing through the button reports RESULT_CANCELED, unlike the paid path's RESULT_OK.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());
		assertTrue(shop.isFinishing());
	}

	@Test
	public void myShopPostsItsPageWithTheAccount() {
		Robolectric.buildActivity(MyShopActivity.class).setup();
		// My shop posts to the address built by the FAQ URL builder, again with the account id in
		// the body.
		assertEquals(UrlFactory.getFaqUrl(), PostedPage.url);
		assertTrue(PostedPage.body, PostedPage.body.contains("accountId=100"));
	}
}
