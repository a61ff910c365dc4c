/*
 * Inventory callback that ignores its result; queryInventory uses it in place of a null callback.
 */
package com.kakao.talk.billing;

import com.kakao.talk.billing.iab.Purchase;

final class NoOpPurchaseListener implements InventoryCallback {
    final IabV3Controller owner;

    NoOpPurchaseListener(IabV3Controller parent) {
        this.owner = parent;
    }

    @Override
    public final void onResult(Purchase paramPurchase) {
    }
}
