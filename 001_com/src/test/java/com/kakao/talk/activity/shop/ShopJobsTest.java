package com.kakao.talk.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import com.kakao.talk.R;
import com.kakao.talk.activity.friend.picker.GiftFriendsPickerFragmentActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

/** Jobs 99 and 100: the gift shop posts its page, picks receivers and hands the paid gift's room back; my shop. */
@Config(shadows = PostedPage.class)
public class ShopJobsTest extends AppTestCase {

	@Before
	public void signedIn() {
		SignedIn.as(100L);
		PostedPage.url = null;
	}

	@Test
	public void paidGiftGoesBackWithItsRoom() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
				IntentFactory.createGiftShopIntent(GlobalApplication.getInstance(), "kakaotalk://gift/home/item/3")).setup().get();
		assertEquals(ServerHosts.giftTalkBaseUrl + "/item/3", PostedPage.url);
		assertTrue(PostedPage.body, PostedPage.body.contains("accountId=100"));

		WebView web = (WebView) shop.findViewById(R.id.shopview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, ShopActivity.buildAppUri("gift/setreceivers"));
		assertEquals(GiftFriendsPickerFragmentActivity.class.getName(),
				shadowOf(shop).getNextStartedActivityForResult().intent.getComponent().getClassName());
		client.shouldOverrideUrlLoading(web, ShopActivity.buildAppUri("result?status=0&chatId=55&quantity=2"));
		client.shouldOverrideUrlLoading(web, ShopActivity.buildAppUri("done"));
		assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
		Intent result = shadowOf(shop).getResultIntent();
		assertEquals(55L, result.getLongExtra("chatId", 0));
		assertEquals(2, result.getIntExtra("quantity", 0));
		assertTrue(shop.isFinishing());
	}

	@Test
	public void myShopPostsItsPageWithTheAccount() {
		Robolectric.buildActivity(MyShopActivity.class).setup();
		assertEquals(UrlFactory.getFaqUrl(), PostedPage.url);
		assertTrue(PostedPage.body, PostedPage.body.contains("accountId=100"));
	}
}
