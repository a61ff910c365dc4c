/*
 * Final step of a confirmed credit purchase, run through the billing continuation. If the
 * handler's flag is set, it calls the page's completeCreditPurchase script. Otherwise it shows an
 * alert saying the purchase may be completed and reloads the wallet page.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;

final class PurchaseCompletionRunnable implements Runnable {
    final PurchaseRequestHandler handler;

    PurchaseCompletionRunnable(PurchaseRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (this.handler.success) {
            this.handler.listener.wallet.webView.loadUrl("javascript:completeCreditPurchase()");
            return;
        }
        this.handler.listener.wallet.dialogHelper.showAlert(R.string.message_after_purchase_maybe_be_completed);
        this.handler.listener.wallet.webView.reload();
    }
}
