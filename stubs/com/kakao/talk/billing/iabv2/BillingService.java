package com.kakao.talk.billing.iabv2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.kakao.skeleton.log.Logger;

/**
 * Stand-in for the app store's billing service (not rebuilt here). Billing is supported, there is
 * nothing to restore, and every purchase request ends unpaid (RESULT_USER_CANCELED), so no
 * purchase is ever reported. Confirmation intents (CONFIRM_NOTIFICATION) find nothing to confirm.
 */
public class BillingService extends Service {
	private Context context;

	public final void setContext(Context context) {
		this.context = context;
	}

	public final boolean checkBillingSupported(String itemType) {
		Logger.debug("BillingService(stand-in) checkBillingSupported %s", itemType);
		ResponseHandler.billingSupported(true);
		return true;
	}

	public final boolean restoreTransactions() {
		ResponseHandler.restoreTransactionsResponse();
		return true;
	}

	/** The request is accepted and answered unpaid. */
	public final boolean requestPurchase(String productId, String itemType, String developerPayload) {
		Logger.debug("BillingService(stand-in) requestPurchase %s in %s", productId, context);
		ResponseHandler.requestPurchaseResponse(ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
