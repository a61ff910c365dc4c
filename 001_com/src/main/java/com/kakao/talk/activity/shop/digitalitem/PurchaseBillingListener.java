package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.billing.ContinuationCallback;
import com.kakao.talk.billing.IabLogic;
import com.kakao.talk.billing.TokenCallback;
import com.kakao.talk.url.ApiClient;

/**
 * In-app billing for the purchase screen. The buy button is enabled once billing is set up;
 * a purchase reported by the store is verified by the server (verifyPurchase) before the store's
 * step is finished.
 */
final class PurchaseBillingListener implements IabLogic {
    final ItemStorePurchaseActivity activity;

    PurchaseBillingListener(ItemStorePurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupResult(boolean succeeded) {
        activity.buyButton.setEnabled(succeeded);
        if (succeeded) {
            activity.billingHelper.queryPurchases();
        }
    }

    /** The receiver's user id is the purchase token, as the restore path reads it back. */
    @Override
    public final void requestToken(TokenCallback callback) {
        callback.onTokenReady(String.valueOf(activity.receiverUserId));
    }

    @Override
    public final void purchaseItem(String productId, String userId, String signedData, String signature, boolean triggerConsume, ContinuationCallback continuationCallback) {
        ApiClient.verifyPurchase(new PurchaseVerifyCallback(this, continuationCallback), activity.receiverUserId, signature, signedData);
    }

    @Override
    public final boolean shouldCompletePending(String productId) {
        return productId.startsWith("9");
    }
}
