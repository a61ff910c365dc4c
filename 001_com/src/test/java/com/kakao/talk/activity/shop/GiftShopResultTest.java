package com.kakao.talk.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.kakao.talk.activity.friend.picker.GiftFriendsPickerFragmentActivity;

/** Job 99: the gift shop page reports its payment result through app:// links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftShopResultTest {

	@Test
	public void paidResultIsKeptForTheChatRoom() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).get();
		shop.handleAppUrl(ShopActivity.buildAppUri("result?status=0&chatId=55&quantity=2"));
		assertTrue(shop.paymentSuccess);
		assertEquals(55L, shop.paymentId);
		assertEquals(2, shop.quantity);
		assertFalse(shop.closable);
		shop.handleAppUrl(ShopActivity.buildAppUri("result?status=1"));
		assertFalse(shop.paymentSuccess);
	}

	@Test
	public void receiversLinkOpensThePicker() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).get();
		shop.handleAppUrl(ShopActivity.buildAppUri("gift/setreceivers"));
		assertEquals(GiftFriendsPickerFragmentActivity.class.getName(),
				shadowOf(shop).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
