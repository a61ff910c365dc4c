package com.kakao.talk.billing;

import com.kakao.talk.billing.iab.Purchase;

/**
 * Hears the result of IabV3Controller.queryInventory: the first purchase that still needs
 * completing, or null.
 */
interface InventoryCallback {
	void onResult(Purchase purchase);
}
