/*
 * Receives the token produced by IabLogic.requestToken.
 */
package com.kakao.talk.billing;

public abstract interface TokenCallback {
    public abstract void onTokenReady(String paramString);
}
