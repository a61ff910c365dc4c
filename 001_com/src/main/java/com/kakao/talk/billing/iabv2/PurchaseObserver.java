package com.kakao.talk.billing.iabv2;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

/**
 * Hears the store's answers (through ResponseHandler), on the thread of the handler it was made
 * with.
 */
public abstract class PurchaseObserver {
	final Activity activity;
	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onRequestPurchaseResponse(ResponseCode responseCode);

	public abstract void onPurchasesChanged(List<PurchaseInfo> purchases, String signedData, String signature);

	public abstract void onRestoreTransactionsResponse();

	final void post(Runnable runnable) {
		handler.post(runnable);
	}
}
