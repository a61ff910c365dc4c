/*
 * Stores the token as pendingToken so onPurchasesChanged can match it, then sends the purchase
 * request with the saved payload; a refused request shows an alert.
 */
package com.kakao.talk.billing;

final class TokenPurchaseCallback implements TokenCallback {
    final RestoreHandler owner;

    TokenPurchaseCallback(RestoreHandler parent) {
        this.owner = parent;
    }

    @Override
    public final void onTokenReady(String paramString) {
        this.owner.owner.pendingToken = paramString;
        if (this.owner.owner.service.requestPurchase(this.owner.owner.payload, "inapp", paramString))
            return;
        this.owner.owner.dialogHelper.showMessageResource(2131558494);
    }
}
