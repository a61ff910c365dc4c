package com.kakao.talk.billing.iabv3;

import com.kakao.talk.billing.iab.Purchase;

/**
 * Hears the end of IabHelper.launchPurchaseFlow: the purchase, or a failure with none.
 */
public interface PurchaseFinishedListener {
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
