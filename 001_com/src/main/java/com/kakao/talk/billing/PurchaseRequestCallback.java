package com.kakao.talk.billing;

import com.kakao.talk.R;
import com.kakao.talk.billing.iab.Purchase;

/**
 * Next step of IabV3Controller.purchase after the inventory check. A purchase still waiting to
 * be completed is offered first; otherwise a token is requested, and it becomes the developer
 * payload of the purchase flow for the product (the controller's payload).
 */
final class PurchaseRequestCallback implements InventoryCallback, TokenCallback {
	static final int REQUEST_CODE = 10001;

	final IabV3Controller owner;
	final String productId;

	PurchaseRequestCallback(IabV3Controller owner, String productId) {
		this.owner = owner;
		this.productId = productId;
	}

	@Override
	public final void onResult(Purchase purchase) {
		if (purchase != null) {
			owner.dialogHelper.showMessageResourceWithCallback(R.string.invalid_or_there_is_pending_result, new ProcessPurchaseRunnable(owner, purchase));
			return;
		}
		owner.dialogHelper.showProgress(R.string.loading, false);
		owner.iabLogic.requestToken(this);
	}

	@Override
	public final void onTokenReady(String token) {
		owner.pendingToken = token;
		owner.iabHelper.launchPurchaseFlow(owner.activity, productId, REQUEST_CODE, owner.listener, token);
	}
}
