package com.kakao.talk.billing.iabv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.billing.iab.Inventory;
import com.kakao.talk.billing.iab.Purchase;

/**
 * Stand-in for the app store's in-app billing service (not rebuilt here). The store is there,
 * owns nothing for this account and is never paid: setup succeeds, the inventory is empty, every
 * purchase flow ends unpaid (user canceled) and there is nothing to consume. As the store's service
 * does, it answers later (after binding) on the main thread, never inside the call.
 */
public final class IabHelper {
	private final Context context;
	private boolean debugLogging;
	private boolean disposed;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
	}

	public final void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public final void startSetup(OnSetupFinishedListener listener) {
		log("startSetup");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(new IabResult(IabResult.RESPONSE_OK, "Setup successful."));
			}
		});
	}

	public final void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		log("queryInventoryAsync");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.RESPONSE_OK, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	/** The purchase is never paid: the listener hears a canceled purchase and no Purchase. */
	public final void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String developerPayload) {
		log("launchPurchaseFlow " + sku);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(IabResult.RESPONSE_USER_CANCELED, "Purchase not paid."), null);
			}
		});
	}

	public final void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		log("consumeAsync " + purchase);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(new IabResult(IabResult.RESPONSE_ITEM_NOT_OWNED, "Item not owned."));
			}
		});
	}

	/** No store activity is ever started, so no result belongs to this helper. */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void dispose() {
		disposed = true;
	}

	private void log(String message) {
		if (debugLogging) {
			Logger.debug("IabHelper(stand-in) %s, disposed:%b", message, disposed);
		}
	}
}
