/*
 * Finishes an asynchronous consume started by PurchaseConsumer: it logs the result, closes the
 * progress dialog that PurchaseConsumer opened, and runs the continuation whether or not the
 * consume succeeded.
 */
package com.kakao.talk.billing;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.billing.iabv3.IabResult;
import com.kakao.talk.billing.iabv3.OnConsumeFinishedListener;

final class ConsumeFinishedListener implements OnConsumeFinishedListener {
    final Runnable continuation;
    final PurchaseConsumer owner;

    ConsumeFinishedListener(PurchaseConsumer parent, Runnable paramRunnable) {
        this.owner = parent;
        this.continuation = paramRunnable;
    }

    @Override
    public final void onConsumeFinished(IabResult paramResult) {
        Logger.debug("consumeAsync finished - " + paramResult);
        this.owner.owner.dialogHelper.dismissProgress();
        this.continuation.run();
    }
}
