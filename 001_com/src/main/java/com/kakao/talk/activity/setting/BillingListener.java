/*
 * Connects the in-app billing flow to the wallet screen. After a successful setup it queries
 * purchases. It then gets a purchase token through PurchaseIdRequestHandler and confirms the
 * purchase through PurchaseRequestHandler. The token request reads the wallet's product code and
 * wallet URL, so both must be set before a purchase starts.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.url.ApiClient;
import com.kakao.talk.billing.ContinuationCallback;
import com.kakao.talk.billing.IabLogic;
import com.kakao.talk.billing.TokenCallback;

final class BillingListener implements IabLogic {
    final MyWalletActivity wallet;

    BillingListener(MyWalletActivity walletActivity) {
        this.wallet = walletActivity;
    }

    @Override
    public final void onSetupResult(boolean success) {
        // A failed setup does nothing here, and purchases are not queried.
        if (success) {
            this.wallet.billingHelper.queryPurchases();
        }
    }

    @Override
    public final void requestToken(TokenCallback purchaseResult) {
        ApiClient.requestPurchaseToken(new PurchaseIdRequestHandler(this, purchaseResult), this.wallet.productCode, this.wallet.walletUrl);
    }

    @Override
    public final void purchaseItem(String itemCode, String userId, String tokenId, String campaignId, boolean monthly, ContinuationCallback purchase) {
        // userId must be a decimal number, since Long.valueOf throws NumberFormatException
        // otherwise.
        ApiClient.confirmPurchase(new PurchaseRequestHandler(this, purchase, monthly), Long.valueOf(userId).longValue(), tokenId, campaignId);
    }

    @Override
    public final boolean shouldCompletePending(String purchaseId) {
        // Only ids whose first character is '9' return true: "9001" gives true and "1009" gives
        // false.
        return purchaseId.startsWith("9");
    }
}
