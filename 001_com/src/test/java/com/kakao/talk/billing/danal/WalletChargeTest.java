package com.kakao.talk.billing.danal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 101: charging the wallet through the card payment page and the ISP app's return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WalletChargeTest {

	@After
	public void clearResult() {
		PayResultHolder.resultUri = null;
	}

	private static ActivityController<DanalPayActivity> payPage(String postData) {
		Intent intent = new Intent().putExtra("url", "http://localhost/pay").putExtra("redirection_url", "http://localhost/done");
		if (postData != null) {
			intent.putExtra("postdata", postData);
		}
		return Robolectric.buildActivity(DanalPayActivity.class, intent).setup();
	}

	private static void returnFromIsp(String uri) {
		Robolectric.buildActivity(DanalResultRcvActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
	}

	@Test
	public void ispCancelComesBackAsUnpaid() {
		ActivityController<DanalPayActivity> controller = payPage("amount=1000");
		DanalPayActivity page = controller.get();
		Object bridge = shadowOf(page.webView).getJavascriptInterface("KCPPayApp");
		((DanalPayActivity$KCPPayBridgeScriptInterface) bridge).launchMISP("ispmobile://pay");
		shadowOf(Looper.getMainLooper()).idle();
		// The ISP app is not installed: the store page for it opens, and the payment waits.
		assertEquals("market://details?id=kvp.jjy.MispAndroid320", shadowOf(page).getNextStartedActivity().getDataString());
		assertEquals(2, page.paymentState);

		returnFromIsp("paymentresult://pay?approval_key=KEY3001");
		controller.pause().stop().restart();

		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		assertEquals("ISP 결제 사용자 취소", shadowOf(page).getResultIntent().getStringExtra("ActivityResult"));
		assertNull(PayResultHolder.resultUri);
	}

	@Test
	public void resultOfAnotherSchemeIsIgnored() {
		returnFromIsp("paymentresult://pay?approval_key=KEY0000");
		assertEquals("KEY0000", PayResultHolder.resultUri.getQueryParameter("approval_key"));
		returnFromIsp("other://pay?approval_key=KEY0000");
		assertNull(PayResultHolder.resultUri);
	}

	@Test
	public void pageWithoutPostDataCloses() {
		DanalPayActivity page = payPage(null).get();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}
}
