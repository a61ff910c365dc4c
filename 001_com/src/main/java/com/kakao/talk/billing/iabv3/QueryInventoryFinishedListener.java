package com.kakao.talk.billing.iabv3;

import com.kakao.talk.billing.iab.Inventory;

/**
 * Hears the end of IabHelper.queryInventoryAsync: the store's purchases, or a failure.
 */
public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
