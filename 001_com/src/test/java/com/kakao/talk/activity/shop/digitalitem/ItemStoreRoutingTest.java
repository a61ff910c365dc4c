package com.kakao.talk.activity.shop.digitalitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.shop.ItemBadge;
import com.kakao.talk.shop.ShopItem;

/** Jobs 94-97: the store page's app:// links open the native gift, buy and receive screens; store items as read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemStoreRoutingTest {
	private ItemStoreActivity store;

	@Before
	public void setUp() {
		store = Robolectric.buildActivity(ItemStoreActivity.class).get();
	}

	private ShadowActivity.IntentForResult open(String path) {
		ItemStoreActivity.handleAppUrl(store, ItemStoreActivity.buildAppUrl(path));
		return shadowOf(store).getNextStartedActivityForResult();
	}

	@Test
	public void giftLinkOpensFriendPickerForTheItem() {
		ShadowActivity.IntentForResult started = open("addFriends?itemId=12");
		assertEquals(ItemStoreAddFriendsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("12", started.intent.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID));
		assertEquals(ItemStorePurchaseType.GIFT.getValue(), started.intent.getIntExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, 0));
		assertEquals(1, started.requestCode);
	}

	@Test
	public void buyLinkOpensDirectDownloadWithRequestByItemType() {
		ShadowActivity.IntentForResult emoticon = open("buy?itemType=1&itemId=9");
		Intent intent = emoticon.intent;
		assertEquals(ItemStoreDownloadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("9", intent.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID));
		assertEquals(ItemStorePurchaseType.BUY.getValue(), intent.getIntExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_TYPE, 0));
		assertTrue(intent.getBooleanExtra("extra_direct_down", false));
		assertEquals(108, emoticon.requestCode);
		assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

		assertEquals(107, open("buy?itemType=2&itemId=9").requestCode);
	}

	@Test
	public void receiveLinkOpensPurchaseOfTheGiftedTheme() {
		ShadowActivity.IntentForResult started = open("itemReceive?receiver_user_id=5&item_id=t1&purchaseType=2&type=1");
		Intent intent = started.intent;
		assertEquals(ItemStorePurchaseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("t1", intent.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID));
		assertEquals(ItemStorePurchaseType.GIFT.getValue(), intent.getIntExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_TYPE, 0));
		assertEquals(5L, intent.getLongExtra(ItemStoreBaseActivity.EXTRA_USER_ID, 0L));
		assertEquals(ItemCategory.THEME.getValue(), intent.getIntExtra(ItemStoreBaseActivity.EXTRA_ITEM_CATEGORY, 0));
		assertEquals(5, started.requestCode);
		assertEquals(ItemStorePurchaseType.BUY, ItemStorePurchaseType.fromValue(0));
	}

	private static JSONObject item() throws Exception {
		JSONObject json = new JSONObject();
		for (String key : new String[] { "item_id", "title", "name", "price", "currency", "title_image", "duration",
				"trial_duration", "version", "play_emoticon", "icon_on_url", "icon_off_url", "preview", "description" }) {
			json.put(key, key + "-v");
		}
		return json;
	}

	@Test
	public void storeItemIsReadWithItsOptionalParts() throws Exception {
		ShopItem item = new ShopItem();
		item.fromJson(item().put("item_type", "EMOTICON").put("pack_size", 2048).put("embedded", true).put("expired_at", 99));
		assertEquals("item_id-v", item.getItemId());
		assertEquals("preview-v", item.getImagePath());
		assertEquals(ItemCategory.EMOTICON, item.getItemType());
		assertEquals(2048L, item.getPackSize());
		assertTrue(item.isEmbedded());
		assertEquals(99L, item.getExpiredAt());
		assertEquals("", item.getPublishDate());
		assertEquals(ItemBadge.SALE, ItemBadge.fromLabel("sale"));
	}

	@Test(expected = JSONException.class)
	public void storeItemWithoutPreviewIsRejected() throws Exception {
		JSONObject json = item();
		json.remove("preview");
		new ShopItem().fromJson(json);
	}
}
