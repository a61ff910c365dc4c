/*
 * Receives the follow-up step from IabLogic.purchaseItem; implementers finish their own work and
 * then run it.
 */
package com.kakao.talk.billing;

public abstract interface ContinuationCallback {
    public abstract void continueWith(Runnable paramRunnable);
}
