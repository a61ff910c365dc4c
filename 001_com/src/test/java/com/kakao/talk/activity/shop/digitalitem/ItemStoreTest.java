/*
 * Drives the item store screens with every HTTP request captured by HttpSent, which is installed
 * before each test after signing in as account 100. follow hands an app URL to the store web
 * view's client, requires the client to intercept it, and returns the next activity started for a
 * result. Server replies are fed to the last request with HttpSent.reply, using JSON built by
 * item. Each reply lets a screen send its next request, so replies and assertions must follow the
 * order in which the screen sends requests. The last tests read ShopItem directly from JSON, with
 * optional parts added and with a required part removed.
 */
package com.kakao.talk.activity.shop.digitalitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.model.ParcelableFriend;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.shop.ItemBadge;
import com.kakao.talk.shop.ShopItem;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

/** The item store page, its links to the native screens, downloads, gifts and terms. */
public class ItemStoreTest extends AppTestCase {
	/**
	 * Replaced in signedIn before each test, so requests made in an earlier test are not seen.
	 */
	private HttpSent requested;
	private GlobalApplication app;

	@Before
	public void signedIn() {
		SignedIn.as(100L);
		app = GlobalApplication.getInstance();
		requested = HttpSent.install();
	}

	private static ShadowActivity.IntentForResult follow(ItemStoreActivity store, String path) {
		WebView web = (WebView) store.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The assertion requires the client to consume the URL; an unhandled path fails here,
		// before any started intent is read.
		assertTrue(client.shouldOverrideUrlLoading(web, ItemStoreActivity.buildAppUrl(path)));
		// Returns null if the link started nothing for a result, which then fails at the caller's
		// next access.
		return shadowOf(store).getNextStartedActivityForResult();
	}

	@Test
	public void storePageLinksOpenTheGiftPickerAndTheGiftGoesBackToThePage() {
		ItemStoreActivity store = Robolectric.buildActivity(ItemStoreActivity.class,
				IntentFactory.createItemStoreWithIdIntent(app, UrlFactory.getEmoticonNoticeUrl())).setup().get();
		// Idling the main looper lets the store's page request go out before the recorder is read.
		ShadowLooper.idleMainLooper();
		assertEquals(UrlFactory.getEmoticonNoticeUrl(), HttpSent.url(requested.last()));

		ShadowActivity.IntentForResult picker = follow(store, "addFriends?itemId=12");
		assertEquals(ItemStoreAddFriendsActivity.class.getName(), picker.intent.getComponent().getClassName());
		// The item id is carried as a string extra, and the type extra is GIFT's int value.
		assertEquals("12", picker.intent.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID));
		assertEquals(ItemStorePurchaseType.GIFT.getValue(), picker.intent.getIntExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, 0));
		ArrayList<ParcelableFriend> friends = new ArrayList<ParcelableFriend>();
		friends.add(new ParcelableFriend(7L, "friend", ""));
		// The result comes back under the picker's own intent, carrying friend 7 and item 12.
		shadowOf(store).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
				.putParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_FRIENDS, friends).putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, "12"));
		// Worked case: friend id 7 and item id 12 produce javascript:send_gift(7, 12) on the page.
		assertEquals("javascript:send_gift(7, 12)", shadowOf((WebView) store.findViewById(R.id.web_view)).getLastLoadedUrl());

		ShadowActivity.IntentForResult buy = follow(store, "buy?itemType=1&itemId=9");
		assertEquals(ItemStoreDownloadActivity.class.getName(), buy.intent.getComponent().getClassName());
		// buy with itemType 1 opens the download screen under request code 108.
		assertEquals(108, buy.requestCode);
		ShadowActivity.IntentForResult receive = follow(store, "itemReceive?receiver_user_id=5&item_id=t1&purchaseType=2&type=1");
		assertEquals(ItemStorePurchaseActivity.class.getName(), receive.intent.getComponent().getClassName());
		// An itemReceive link with type=1 must yield the THEME category extra.
		assertEquals(ItemCategory.THEME.getValue(), receive.intent.getIntExtra(ItemStoreBaseActivity.EXTRA_ITEM_CATEGORY, 0));
	}

	/** An item as the store's item info reply lists it. */
	public static JSONObject item(String id) throws JSONException {
		JSONObject json = new JSONObject();
		// Each key gets its own name plus -v as its value, so a screen showing the name field must
		// display name-v.
		for (String key : new String[] { "title", "name", "price", "currency", "title_image", "duration", "trial_duration",
				"version", "play_emoticon", "icon_on_url", "icon_off_url", "preview", "description" }) {
			json.put(key, key + "-v");
		}
		// put returns the same object, so this chain overwrites the price and currency set in the
		// loop and adds the id and type.
		return json.put("item_id", id).put("item_type", "EMOTICON").put("price", "1.99").put("currency", "USD");
	}

	@Test
	public void boughtEmoticonAsksForItsDownload() throws Exception {
		Robolectric.buildActivity(ItemStoreDownloadActivity.class,
				IntentFactory.getItemDetailIntent(app, "emo1", ItemStorePurchaseType.BUY, true)).setup();
		// The detail screen first asks for the item info; after that reply it asks for the
		// download info of emo1.
		assertEquals("Get item/info", HttpSent.methodAndPath(requested.last()));
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("emoticons", new JSONArray().put(item("emo1"))));
		assertEquals("Get item/download_info", HttpSent.methodAndPath(requested.last()));
		assertEquals("emo1", HttpSent.param(requested.last(), "itemId"));
	}

	@Test
	public void freeGiftEndsOnTheScreenThatNamesTheFriend() throws Exception {
		ArrayList<ReadableObject> friends = new ArrayList<>();
		friends.add(ReadableFactory.fromJson("{\"userId\":7,\"id\":7,\"contact\":\"k7\",\"type\":2,\"name\":\"Ann\",\"nickname\":\"Ann\"}"));
		FriendManager.getInstance().updateFriends(friends);
		ItemStorePurchaseActivity purchase = Robolectric.buildActivity(ItemStorePurchaseActivity.class, IntentFactory.getItemPurchaseIntent(
				app, "emo1", ItemStorePurchaseType.GIFT, 7L, ItemCategory.EMOTICON)).setup().get();
		// A price of "0" is the case under test: the buy click must then post billing/free with
		// receiver id 7.
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("emoticons", new JSONArray().put(item("emo1").put("price", "0"))));
		purchase.findViewById(R.id.buy_button).performClick();
		assertEquals("Post billing/free", HttpSent.methodAndPath(requested.last()));
		assertEquals("7", HttpSent.param(requested.last(), "receiverId"));

		// The reply's chat id 55 lets the purchase screen start the end screen, which is then
		// built from that started intent.
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("chatId", 55L));
		ItemStoreEndGiftActivity end = Robolectric.buildActivity(ItemStoreEndGiftActivity.class,
				shadowOf(purchase).getNextStartedActivity()).setup().get();
		// The end screen fetches the item again, and the name it shows comes from this second
		// reply.
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("emoticons", new JSONArray().put(item("emo1"))));
		// The message is formatted with the nickname Ann held by FriendManager for user 7.
		assertEquals(end.getString(R.string.item_store_gift_send_complete_message, "Ann"),
				((TextView) end.findViewById(R.id.title_for_send_success)).getText().toString());
		assertEquals("name-v", ((TextView) end.findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void giftEndOpensForAReceiverWhoIsNoFriend() throws Exception {
		ItemStoreEndGiftActivity end = Robolectric.buildActivity(ItemStoreEndGiftActivity.class,
				IntentFactory.createItemStoreGiftEndIntent(app, "emo1", 8L, 55L)).setup().get();
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("emoticons", new JSONArray().put(item("emo1"))));
		assertEquals("name-v", ((TextView) end.findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void termsAreAgreedOnlyWithTheToggleOn() {
		ItemStoreTermsActivity terms = Robolectric.buildActivity(ItemStoreTermsActivity.class,
				new Intent().putExtra("terms_type", 1)).setup().get();
		assertEquals("Get billing/terms/credit", HttpSent.methodAndPath(requested.last()));
		// The toggle is clicked before confirm; the agree post is expected only after it is on.
		terms.findViewById(R.id.toggle_agree).performClick();
		terms.findViewById(R.id.btn_agree_confirm).performClick();
		assertEquals("Post billing/terms/agree", HttpSent.methodAndPath(requested.last()));
	}

	@Test
	public void storeItemIsReadWithItsOptionalParts() throws Exception {
		ShopItem item = new ShopItem();
		// Adds the optional pack_size, embedded and expired_at fields; no publish date is given,
		// and it must read back as an empty string.
		item.fromJson(item("item_id-v").put("pack_size", 2048).put("embedded", true).put("expired_at", 99));
		// The image path is taken from the preview field.
		assertEquals("preview-v", item.getImagePath());
		assertEquals(ItemCategory.EMOTICON, item.getItemType());
		assertEquals(2048L, item.getPackSize());
		assertTrue(item.isEmbedded());
		assertEquals(99L, item.getExpiredAt());
		assertEquals("", item.getPublishDate());
		// The label sale must map to SALE.
		assertEquals(ItemBadge.SALE, ItemBadge.fromLabel("sale"));
	}

	@Test(expected = JSONException.class)
	public void storeItemWithoutPreviewIsRejected() throws Exception {
		JSONObject json = item("x");
		// Preview is the one required field removed here, so fromJson must throw JSONException.
		json.remove("preview");
		new ShopItem().fromJson(json);
	}
}
