/*
 * Runs an item purchase screen against recorded HTTP, with the app store's purchase flow either
 * left unshadowed or replaced by PaidStore. Setup signs in, opens the BUY screen for "emo1" and
 * answers its item/info request, so each test starts with the item loaded. The unpaid case checks
 * that no verify request follows a click, and the paid case checks that the store's data and
 * signature reach billing/verify. A last test checks Security2.verifyPurchase directly with a
 * freshly made RSA key.
 */
package com.kakao.talk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.talk.R;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreTest;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.billing.iab.PaidStore;
import com.kakao.talk.billing.iab.Security2;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.IntentFactory;

/** Buying an item through the app store; the store answers unpaid unless a test makes it paid. */
public class PurchaseFlowTest extends AppTestCase {
	/**
	 * Captures every request; tests compare only the last one.
	 */
	private HttpSent requested;
	private ItemStorePurchaseActivity screen;

	@Before
	public void openThePurchaseOfAPricedItem() throws Exception {
		SignedIn.as(100L);
		requested = HttpSent.install();
		screen = Robolectric.buildActivity(ItemStorePurchaseActivity.class, IntentFactory.getItemPurchaseIntent(
				GlobalApplication.getInstance(), "emo1", ItemStorePurchaseType.BUY, 0L, ItemCategory.EMOTICON)).setup().get();
		assertEquals("Get item/info", HttpSent.methodAndPath(requested.last()));
		// The item record comes from ItemStoreTest.item so it matches what the store screen parses
		// elsewhere.
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("emoticons", new JSONArray().put(ItemStoreTest.item("emo1"))));
	}

	@Test
	public void unpaidPurchaseSendsNothingToVerify() {
		assertTrue(screen.findViewById(R.id.buy_button).isEnabled());
		screen.findViewById(R.id.buy_button).performClick();
		// The purchase answer is posted to the main looper, so it must be drained before the
		// requests are checked.
		ShadowLooper.idleMainLooper();
		// Still the setup request: without a paid store, nothing is sent to the server after the
		// click.
		assertEquals("Get item/info", HttpSent.methodAndPath(requested.last()));
		assertFalse(screen.isFinishing());
	}

	@Test
	@Config(shadows = PaidStore.class, instrumentedPackages = "com.kakao.talk.billing.iabv3.IabHelper")
	public void paidPurchaseIsSentToTheServerToVerify() {
		screen.findViewById(R.id.buy_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Post billing/verify", HttpSent.methodAndPath(requested.last()));
		// Data and signature are forwarded exactly as the store gave them.
		assertEquals(PaidStore.SIGNED_DATA, HttpSent.param(requested.last(), "data"));
		assertEquals(PaidStore.SIGNATURE, HttpSent.param(requested.last(), "signature"));
	}

	@Test
	public void purchaseSignatureIsCheckedAgainstThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// The public key goes in as Base64 of its X.509 encoding, the form verifyPurchase takes as
		// a string.
		String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		String data = "{\"productId\":\"emoticon_1\",\"developerPayload\":\"tok-1\"}";
		// SHA1withRSA over the exact bytes of data, so any change to the text breaks the match.
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(pair.getPrivate());
		signer.update(data.getBytes());
		String signature = Base64.getEncoder().encodeToString(signer.sign());

		assertTrue(Security2.verifyPurchase(key, data, signature));
		// Changing the payload from tok-1 to tok-2 fails verification under the same signature.
		assertFalse(Security2.verifyPurchase(key, data.replace("tok-1", "tok-2"), signature));
		// An empty signature, null data or a signature that is not Base64 each give false rather
		// than an exception.
		assertFalse(Security2.verifyPurchase(key, data, ""));
		assertFalse(Security2.verifyPurchase(key, null, signature));
		assertFalse(Security2.verifyPurchase(key, data, "not base64!"));
	}
}
