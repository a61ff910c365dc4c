/*
 * Result handler for queryPurchases: when a pending purchase is found, it shows a message whose
 * callback finishes that purchase through ProcessPurchaseRunnable; a null result shows nothing.
 */
package com.kakao.talk.billing;

import com.kakao.talk.R;
import com.kakao.talk.billing.iab.Purchase;

final class PendingPurchaseCallback implements InventoryCallback {
    final IabV3Controller owner;

    PendingPurchaseCallback(IabV3Controller parent) {
        this.owner = parent;
    }

    @Override
    public final void onResult(Purchase paramPurchase) {
        if (paramPurchase != null)
            this.owner.dialogHelper.showMessageResourceWithCallback(R.string.invalid_or_there_is_pending_result, new ProcessPurchaseRunnable(this.owner, paramPurchase));
    }
}
