/*
 * Response handler for a purchase confirmation sent by BillingListener.purchaseItem. On success it
 * records the purchase with the wallet activity. It then hands a PurchaseCompletionRunnable to the
 * billing continuation, which decides how the wallet page is updated.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.billing.ContinuationCallback;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class PurchaseRequestHandler extends ApiResponseHandler {
    final ContinuationCallback purchase;
    /**
     * Set from the boolean that BillingListener passes to the constructor;
     * PurchaseCompletionRunnable branches on it.
     */
    final boolean success;
    final BillingListener listener;

    PurchaseRequestHandler(BillingListener listener, ContinuationCallback callback, boolean z) {
        super(true);
        this.listener = listener;
        this.purchase = callback;
        this.success = z;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        this.listener.wallet.trackPurchase();
        this.purchase.continueWith(new PurchaseCompletionRunnable(this));
        return super.onSuccess(readableObject);
    }
}
