package com.kakao.talk.billing;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.billing.iab.Purchase;
import com.kakao.talk.billing.iabv3.IabResult;
import com.kakao.talk.billing.iabv3.PurchaseFinishedListener;

/**
 * End of a purchase flow. Only a successful purchase made with the pending token is sent on to
 * the server (IabLogic.purchaseItem) and then consumed; a canceled one only closes the progress,
 * any other failure shows the billing error.
 */
final class PurchaseFinishedHandler implements PurchaseFinishedListener {
	final IabV3Controller owner;

	PurchaseFinishedHandler(IabV3Controller owner) {
		this.owner = owner;
	}

	@Override
	public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Logger.debug("onIabPurchaseFinished - " + result);
		owner.dialogHelper.dismissProgress();
		if (result.isFailure() || purchase == null) {
			if (result.getResponse() != IabResult.RESPONSE_USER_CANCELED) {
				owner.dialogHelper.showMessageResource(2131558494);
			}
			return;
		}
		if (owner.pendingToken == null || !owner.pendingToken.equals(purchase.getDeveloperPayload())) {
			Logger.warn("purchase does not match the pending token");
			return;
		}
		owner.iabLogic.purchaseItem(purchase.getProductId(), purchase.getDeveloperPayload(), purchase.getSignedData(), purchase.getSignature(), true, new PurchaseConsumer(owner, purchase));
	}
}
