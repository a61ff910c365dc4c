/*
 * Receives BillingService responses for InAppController and drives the v2 purchase flow.
 * onBillingSupported requests a transaction restore. onRestoreTransactionsResponse schedules a
 * check five seconds later that, unless restoring is set, requests a token and sends the purchase
 * request. onPurchasesChanged submits the list when a purchase carries the pending token.
 * Otherwise it offers to complete a pending purchase, guarded by the restoring flag.
 */
package com.kakao.talk.billing;

import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.billing.iabv2.PurchaseInfo;
import com.kakao.talk.billing.iabv2.PurchaseObserver;
import com.kakao.talk.billing.iabv2.ResponseCode;

import java.util.Iterator;
import java.util.List;

final class RestoreHandler extends PurchaseObserver {
    final InAppController owner;
    private final Handler handler;
    /**
     * Set when the pending-purchase dialog is shown; startRestore and onBillingSupported clear it,
     * and RestoreRetryRunnable skips the token request while it is set.
     */
    boolean restoring;

    public RestoreHandler(InAppController parent, Handler paramHandler) {
        super(parent.activity, paramHandler);
        this.owner = parent;
        this.handler = paramHandler;
    }

    /**
     * Clears restoring, shows progress and asks IabLogic for a token; TokenPurchaseCallback then
     * stores the token and sends the purchase request.
     */
    final void startRestore() {
        this.restoring = false;
        this.owner.dialogHelper.showProgress(R.string.loading, false);
        this.owner.iabLogic.requestToken(new TokenPurchaseCallback(this));
    }

    @Override
    public final void onRequestPurchaseResponse(ResponseCode paramPurchaseState) {
        // RESULT_OK leaves the progress dialog open; every other code closes it.
        if (paramPurchaseState == ResponseCode.RESULT_OK) {
            Logger.info("purchase was successfully sent to server");
            return;
        }
        if (paramPurchaseState == ResponseCode.RESULT_USER_CANCELED) {
            this.owner.dialogHelper.dismissProgress();
            Logger.info("user canceled purchase");
            return;
        }
        this.owner.dialogHelper.dismissProgress();
        Logger.info("purchase failed");
    }

    @Override
    public final void onPurchasesChanged(List<PurchaseInfo> purchases, String paramString1, String paramString2) {
        Object[] arrayOfObject1 = new Object[1];

        arrayOfObject1[0] = purchases.toString();

        Logger.debug("purchases - %s", arrayOfObject1);
        Logger.debug("signedData: %s, signature: %s", paramString1, paramString2);

        Object[] arrayOfObject2 = new Object[1];
        arrayOfObject2[0] = Boolean.valueOf(this.restoring);
        Logger.debug("isRestoreTransaction - %b", arrayOfObject2);

        // A purchase whose developer payload equals pendingToken is the one requested by
        // TokenPurchaseCallback; a null token never matches.
        boolean bool1 = false;
        Iterator localIterator1 = purchases.iterator();
        while (localIterator1.hasNext()) {
            PurchaseInfo localPurchase1 = (PurchaseInfo) localIterator1.next();
            if ((this.owner.pendingToken != null) && (this.owner.pendingToken.equals(localPurchase1.developerPayload))) {
                bool1 = true;
                break;
            }
        }

        if (bool1) {
            this.owner.dialogHelper.dismissProgress();
            if (purchases.isEmpty()) {
                this.owner.dialogHelper.showMessageResource(R.string.text_for_none_subscribed_result);
                return;
            }

            // Submits the first purchase's product id and payload with the signed data and
            // signature; RestoreConsumeCallback then confirms every notification id in the list.
            this.owner.iabLogic.purchaseItem(purchases.get(0).productId, purchases.get(0).developerPayload, paramString1, paramString2, false, new RestoreConsumeCallback(this, purchases));
            return;
        }
        boolean bool2 = false;
        Iterator localIterator2 = purchases.iterator();
        while (localIterator2.hasNext()) {
            PurchaseInfo localPurchase2 = (PurchaseInfo) localIterator2.next();
            if (this.owner.iabLogic.shouldCompletePending(localPurchase2.productId)) {
                bool2 = true;
                break;
            }
        }

        // The dialog shows at most once until the flag is cleared: a second onPurchasesChanged
        // before startRestore or onBillingSupported runs again shows nothing.
        if ((bool2) && (!this.restoring)) {
            this.owner.dialogHelper.dismissProgress();
            this.restoring = true;
            this.owner.dialogHelper.showOkConfirm(R.string.invalid_or_there_is_pending_result, new PendingPurchaseRunnable(this, purchases, paramString1, paramString2));
        }
    }

    @Override
    public final void onBillingSupported(boolean paramBoolean) {
        Object[] arrayOfObject = new Object[1];

        arrayOfObject[0] = Boolean.valueOf(paramBoolean);
        Logger.error("======== 2 onBillingSupported %b", arrayOfObject);

        if (!paramBoolean) {
            this.owner.dialogHelper.dismissProgress();
            this.owner.dialogHelper.showMessageResource(2131558494);
            return;
        }
        // restoring is cleared after the restore request, so the later RestoreRetryRunnable goes
        // on to the token request unless a pending-purchase dialog sets the flag first.
        this.owner.service.restoreTransactions();
        this.restoring = false;
        Logger.debug("======== 3 onBillingSupported - restoreTransactions() passed");
    }

    @Override
    public final void onRestoreTransactionsResponse()
    {
        Logger.debug("onRestoreTransactionResponse");
        // RestoreRetryRunnable runs 5000 ms later on the handler's thread; if onPurchasesChanged
        // has set restoring by then, no purchase request is sent.
        this.handler.postDelayed(new RestoreRetryRunnable(this), 5000L);
    }
}
