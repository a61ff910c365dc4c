/*
 * Completes an IabV3Controller inventory query by reporting at most one purchase to the callback.
 * A failed query reports null. Otherwise the purchases are scanned in inventory order, and the
 * first whose product id IabLogic.shouldCompletePending accepts is reported, or null if none is.
 * The callback is called exactly once per result.
 */
package com.kakao.talk.billing;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.billing.iabv3.IabResult;
import com.kakao.talk.billing.iab.Inventory;
import com.kakao.talk.billing.iab.Purchase;
import com.kakao.talk.billing.iabv3.QueryInventoryFinishedListener;

final class InventoryListener implements QueryInventoryFinishedListener {
    final InventoryCallback callback;
    final IabV3Controller owner;

    InventoryListener(IabV3Controller parent, InventoryCallback callback) {
        this.owner = parent;
        this.callback = callback;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult paramResult, Inventory paramInventory) {
        Logger.debug("queryInventoryAsync - " + paramResult + " inv : " + paramInventory);
        if (!paramResult.isSuccess()) {
            this.callback.onResult(null);
            return;
        }

        for (Purchase localPurchase : paramInventory.getPurchases()) {
            IabLogic localIabLogic = this.owner.iabLogic;
            String str1 = localPurchase.getProductId();
            String str2 = localPurchase.getDeveloperPayload();
            boolean bool2 = localIabLogic.shouldCompletePending(str1);

            // Products the logic declines are skipped; for example, with purchases A and B where
            // only B is accepted, B is reported.
            if (!bool2)
                continue;

            this.callback.onResult(localPurchase);
            Logger.debug("checkPending - shouldCompletePending true!");
            return;
        }

        this.callback.onResult(null);
    }
}
