/*
 * Hooks into app logic that the controllers call: whether a product's pending purchase should be
 * completed, fetching a token, submitting a purchase with its signed data, and the setup result.
 */
package com.kakao.talk.billing;

public abstract interface IabLogic {
    public abstract boolean shouldCompletePending(String paramString);

    public abstract void requestToken(TokenCallback paramTokenCallback);

    public abstract void purchaseItem(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean, ContinuationCallback paramContinuationCallback);

    public abstract void onSetupResult(boolean paramBoolean);
}
