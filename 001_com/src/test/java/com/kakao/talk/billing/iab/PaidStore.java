package com.kakao.talk.billing.iab;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.kakao.talk.billing.iabv3.IabResult;
import com.kakao.talk.billing.iabv3.PurchaseFinishedListener;

/**
 * Test code only: the app store's purchase flow ends paid. The store answers later on the main
 * thread with the purchase it signed (its data and signature are made up here: they are the
 * store's, and the app hands them on to the server unread).
 */
@Implements(className = "com.kakao.talk.billing.iabv3.IabHelper")
public class PaidStore {
	public static final String SIGNED_DATA = "{\"orderId\":\"store-order-1\"}";
	public static final String SIGNATURE = "c3RvcmUtc2lnbmF0dXJl";

	@Implementation
	protected void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final PurchaseFinishedListener listener,
			String developerPayload) {
		final Purchase purchase = new Purchase();
		purchase.type = "inapp";
		purchase.sku = sku;
		purchase.developerPayload = developerPayload;
		purchase.signedData = SIGNED_DATA;
		purchase.signature = SIGNATURE;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(IabResult.RESPONSE_OK, "Paid."), purchase);
			}
		});
	}
}
