/*
 * Continuation that IabLogic.purchaseItem gets for an IabV3 purchase: it shows a progress dialog
 * and consumes the purchase through IabHelper. ConsumeFinishedListener closes the dialog and runs
 * the next step.
 */
package com.kakao.talk.billing;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.billing.iab.Purchase;

final class PurchaseConsumer implements ContinuationCallback {
    final Purchase purchase;
    final IabV3Controller owner;

    PurchaseConsumer(IabV3Controller parent, Purchase purchase) {
        this.owner = parent;
        this.purchase = purchase;
    }

    @Override
    public final void continueWith(Runnable paramRunnable) {
        this.owner.dialogHelper.showProgress(R.string.loading, false);
        Logger.debug("consumeAsync called");
        this.owner.iabHelper.consumeAsync(this.purchase, new ConsumeFinishedListener(this, paramRunnable));
    }
}
