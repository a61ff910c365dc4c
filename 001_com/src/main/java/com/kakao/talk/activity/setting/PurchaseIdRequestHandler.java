/*
 * Response handler for the token request made by BillingListener.requestToken. It stores the
 * returned purchase id in the wallet's lastPurchaseTime field. The same number goes to the token
 * callback as a decimal string, so id 1234 becomes "1234".
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.billing.TokenCallback;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class PurchaseIdRequestHandler extends ApiResponseHandler {
    final BillingListener listener;
    final TokenCallback purchaseResult;

    PurchaseIdRequestHandler(BillingListener listener, TokenCallback tokenCallback) {
        super(true);
        this.listener = listener;
        this.purchaseResult = tokenCallback;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        this.listener.wallet.lastPurchaseTime = readableObject.getLong(Constants.PURCHASE_ID);
        // The billing callback receives the token before the base class processes the success.
        this.purchaseResult.onTokenReady(String.valueOf(this.listener.wallet.lastPurchaseTime));
        return super.onSuccess(readableObject);
    }
}
