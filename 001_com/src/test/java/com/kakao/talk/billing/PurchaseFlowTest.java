package com.kakao.talk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.kakao.talk.billing.iab.Security2;

/** Job 95: buying an item through the app store, which (as a stand-in) never gets paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PurchaseFlowTest {

	/** Records what the controller asks of the item store's logic. */
	static final class RecordingLogic implements IabLogic {
		final List<String> calls = new ArrayList<String>();
		TokenCallback tokenCallback;

		@Override
		public boolean shouldCompletePending(String productId) {
			calls.add("pending " + productId);
			return true;
		}

		@Override
		public void requestToken(TokenCallback callback) {
			calls.add("token");
			tokenCallback = callback;
		}

		@Override
		public void purchaseItem(String productId, String payload, String data, String signature, boolean consume, ContinuationCallback callback) {
			calls.add("purchase " + productId);
		}

		@Override
		public void onSetupResult(boolean ok) {
			calls.add("setup " + ok);
		}
	}

	@Test
	public void unpaidPurchaseAsksTokenLaunchesFlowAndNeverReportsAPurchase() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecordingLogic logic = new RecordingLogic();
		IabV3Controller controller = new IabV3Controller(activity, true, logic);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SetupState.SETUP_OK, controller.setupState);

		controller.purchase("emoticon_1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("emoticon_1", controller.payload);
		assertEquals(2, logic.calls.size());
		assertEquals("setup true", logic.calls.get(0));
		assertEquals("token", logic.calls.get(1));

		logic.tokenCallback.onTokenReady("tok-1");
		assertEquals("tok-1", controller.pendingToken);
		assertEquals(2, logic.calls.size());
		assertFalse(controller.handleActivityResult(PurchaseRequestCallback.REQUEST_CODE, Activity.RESULT_OK, null));
	}

	@Test
	public void purchaseSignatureIsCheckedAgainstThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		String data = "{\"productId\":\"emoticon_1\",\"developerPayload\":\"tok-1\"}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(pair.getPrivate());
		signer.update(data.getBytes());
		String signature = Base64.getEncoder().encodeToString(signer.sign());

		assertTrue(Security2.verifyPurchase(key, data, signature));
		assertFalse(Security2.verifyPurchase(key, data.replace("tok-1", "tok-2"), signature));
		assertFalse(Security2.verifyPurchase(key, data, ""));
		assertFalse(Security2.verifyPurchase(key, null, signature));
		assertFalse(Security2.verifyPurchase(key, data, "not base64!"));
	}
}
