/*
 * Finishes a leftover IabV3 purchase when the pending-result message runs its callback. It submits
 * the purchase's product id, payload, signed data and signature to IabLogic, and PurchaseConsumer
 * consumes the purchase at the store afterwards.
 */
package com.kakao.talk.billing;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.billing.iab.Purchase;

final class ProcessPurchaseRunnable implements Runnable {
    final Purchase purchase;
    final IabV3Controller owner;

    ProcessPurchaseRunnable(IabV3Controller parent, Purchase purchase) {
        this.owner = parent;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        Logger.debug("processRemainedPurchase");
        this.owner.iabLogic.purchaseItem(purchase.getProductId(), purchase.getDeveloperPayload(), purchase.getSignedData(), purchase.getSignature(), false, new PurchaseConsumer(this.owner, purchase));
    }
}
