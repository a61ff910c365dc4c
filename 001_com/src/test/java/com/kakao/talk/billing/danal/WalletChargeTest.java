/*
 * Checks the wallet charge path: a store link opens the wallet, the wallet's page script starts
 * the card payment page, and the page's result returns to the store. PostedPage shadows the web
 * view's post so the payment URL and body can be read back. Other tests drive DanalPayActivity and
 * DanalResultRcvActivity directly to check how an ISP app return, a foreign scheme or missing post
 * data end. PayResultHolder.resultUri is static and shared, so it is cleared after each test.
 */
package com.kakao.talk.billing.danal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.kakao.talk.R;
import com.kakao.talk.activity.setting.MyWalletScriptInterface;
import com.kakao.talk.activity.setting.MyWalletActivity;
import com.kakao.talk.activity.shop.PostedPage;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreActivity;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.Constants;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;

/** Charging the wallet through the card payment page and the ISP app's return. */
@Config(shadows = PostedPage.class)
public class WalletChargeTest extends AppTestCase {

	@Test
	public void storeWalletLinkOpensTheWalletWhosePagePostsThePayment() {
		SignedIn.as(100L);
		HttpSent requested = HttpSent.install();
		ItemStoreActivity store = Robolectric.buildActivity(ItemStoreActivity.class).setup().get();
		WebView storePage = (WebView) store.findViewById(R.id.web_view);
		// The link is built from the app's scheme, store host and path, with amount 1000, type 0
		// and item emo1.
		shadowOf(storePage).getWebViewClient().shouldOverrideUrlLoading(storePage,
				String.format("%s://%s/%s/wallet?amount=1000&type=0&item_code=emo1",
				Constants.APP_SCHEME, Constants.ITEM_STORE_SCHEME, Constants.ITEM_STORE_PATH));
		ShadowActivity.IntentForResult wallet = shadowOf(store).getNextStartedActivityForResult();
		// The store waits for the wallet's result under request code 3, which it gets back through
		// receiveResult.
		assertEquals(3, wallet.requestCode);
		MyWalletActivity walletScreen = Robolectric.buildActivity(MyWalletActivity.class, wallet.intent).setup().get();
		assertEquals(wallet.intent.getStringExtra("url"), HttpSent.url(requested.last()));
		// The wallet loads the URL it was handed, and the amount from the link is appended to it.
		assertTrue(HttpSent.url(requested.last()), HttpSent.url(requested.last()).endsWith("&amount=1000"));

		// The page talks to the app through the JavaScript interface registered as "kakaoTalk".
		Object script = shadowOf((WebView) walletScreen.findViewById(R.id.web_view)).getJavascriptInterface("kakaoTalk");
		((MyWalletScriptInterface) script).startDanalPayActivity("http://pay.example/card", "amount=1000", "http://pay.example/done");
		ShadowActivity.IntentForResult pay = shadowOf(walletScreen).getNextStartedActivityForResult();
		// Card payment is started for a result under request code 1.
		assertEquals(1, pay.requestCode);
		Robolectric.buildActivity(DanalPayActivity.class, pay.intent).setup();
		// PostedPage holds what the payment page posted: the card URL and the form body unchanged.
		assertEquals("http://pay.example/card", PostedPage.url);
		assertEquals("amount=1000", PostedPage.body);
		// the page records the agreement and closes the wallet: the store goes on to the item's buy page
		((MyWalletScriptInterface) script).setAgreePaymentTerms();
		((MyWalletScriptInterface) script).close();
		// The wallet's own result code and intent are fed back to the store as if the wallet had
		// returned.
		shadowOf(store).receiveResult(wallet.intent, shadowOf(walletScreen).getResultCode(), shadowOf(walletScreen).getResultIntent());
		assertTrue(HttpSent.url(requested.last()), HttpSent.url(requested.last()).contains("store/buy/emo1"));
	}

	@After
	public void clearResult() {
		// resultUri is static, so a value left by one test would leak into the next.
		PayResultHolder.resultUri = null;
	}

	/**
	 * Builds a set-up payment page. A null postData leaves the extra out, which is the case
	 * pageWithoutPostDataCloses checks.
	 */
	private static ActivityController<DanalPayActivity> payPage(String postData) {
		Intent intent = new Intent().putExtra("url", "http://localhost/pay").putExtra("redirection_url", "http://localhost/done");
		if (postData != null) {
			intent.putExtra("postdata", postData);
		}
		return Robolectric.buildActivity(DanalPayActivity.class, intent).setup();
	}

	private static void returnFromIsp(String uri) {
		// The ISP app's return arrives as a VIEW intent carrying the result URI.
		Robolectric.buildActivity(DanalResultRcvActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
	}

	@Test
	public void ispCancelComesBackAsUnpaid() {
		ActivityController<DanalPayActivity> controller = payPage("amount=1000");
		DanalPayActivity page = controller.get();
		// The KCP bridge is the interface the payment page calls to hand off to the ISP app.
		Object bridge = shadowOf(page.webView).getJavascriptInterface("KCPPayApp");
		((DanalPayActivity$KCPPayBridgeScriptInterface) bridge).launchMISP("ispmobile://pay");
		// The launch is posted to the main looper, so the started activity appears only after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		// The ISP app is not installed: the store page for it opens, and the payment waits.
		assertEquals("market://details?id=kvp.jjy.MispAndroid320", shadowOf(page).getNextStartedActivity().getDataString());
		// State 2 marks the payment as waiting on the ISP app.
		assertEquals(2, page.paymentState);

		returnFromIsp("paymentresult://pay?approval_key=KEY3001");
		// The page reacts when it is restarted after the return, not when the URI arrives.
		controller.pause().stop().restart();

		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		assertEquals("ISP 결제 사용자 취소", shadowOf(page).getResultIntent().getStringExtra("ActivityResult"));
		// The held result is null again after the page ends the payment.
		assertNull(PayResultHolder.resultUri);
	}

	@Test
	public void resultOfAnotherSchemeIsIgnored() {
		returnFromIsp("paymentresult://pay?approval_key=KEY0000");
		assertEquals("KEY0000", PayResultHolder.resultUri.getQueryParameter("approval_key"));
		returnFromIsp("other://pay?approval_key=KEY0000");
		// A return with another scheme clears the held result rather than keeping the earlier one.
		assertNull(PayResultHolder.resultUri);
	}

	@Test
	public void pageWithoutPostDataCloses() {
		DanalPayActivity page = payPage(null).get();
		// With no post data, the page finishes as soon as it is set up and reports a cancel.
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}
}
