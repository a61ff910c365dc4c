/*
 * Connects the billing logic to the item store screen. Purchase data is sent for server
 * verification, and a successful billing setup queries existing purchases through the activity's
 * billing manager.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.billing.ContinuationCallback;
import com.kakao.talk.billing.IabLogic;
import com.kakao.talk.billing.TokenCallback;
import com.kakao.talk.url.ApiClient;

final class ItemStoreBillingListener implements IabLogic {
    final ItemStoreActivity activity;

    ItemStoreBillingListener(ItemStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void requestToken(TokenCallback callback) {
    }

    @Override
    public final void purchaseItem(String userToken, String userId, String signedData, String signature, boolean triggerConsume, ContinuationCallback continuationCallback) {
        // userId is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException
        // before any request is sent. The callback receives both this listener and the
        // continuation.
        ApiClient.verifyPurchase(new PurchaseVerifyCallback(this, continuationCallback), Long.valueOf(userId), signature, signedData);
    }

    @Override
    public final void onSetupResult(boolean succeeded) {
        if (succeeded) {
            activity.billingManager.queryPurchases();
        }
    }

    @Override
    public final boolean shouldCompletePending(String signedData) {
        // A pending purchase is completed only when its signed data starts with the character 9.
        return signedData.startsWith("9");
    }
}
