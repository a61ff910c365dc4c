/*
 * Resubmits a pending v2 purchase when RestoreHandler's confirm dialog runs it. The first
 * PurchaseInfo supplies the product id and payload, and the signed data and signature go through
 * unchanged. PendingConsumeCallback then confirms every notification id in the list.
 */
package com.kakao.talk.billing;

import com.kakao.talk.billing.iabv2.PurchaseInfo;

import java.util.List;

final class PendingPurchaseRunnable implements Runnable {
    final List purchases;
    final String signedData;
    final String signature;
    final RestoreHandler owner;

    PendingPurchaseRunnable(RestoreHandler parent, List purchases, String paramString1, String paramString2) {
        this.owner = parent;
        this.purchases = purchases;
        this.signedData = paramString1;
        this.signature = paramString2;
    }

    @Override
    public final void run() {
        // The list is not empty here, because RestoreHandler builds this runnable only after one
        // of its purchases matched shouldCompletePending.
        this.owner.owner.iabLogic.purchaseItem(((PurchaseInfo) this.purchases.get(0)).productId, ((PurchaseInfo) this.purchases.get(0)).developerPayload, this.signedData, this.signature, false, new PendingConsumeCallback(this));
    }
}
