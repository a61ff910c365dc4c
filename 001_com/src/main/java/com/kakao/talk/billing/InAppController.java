/*
 * Billing controller over BillingService. purchase stores the payload, shows a progress dialog and
 * asks whether in-app billing is supported; the registered RestoreHandler carries the flow on from
 * that response. queryPurchases does nothing, and handleActivityResult never consumes a result.
 */
package com.kakao.talk.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.kakao.talk.R;
import com.kakao.talk.billing.iabv2.BillingService;
import com.kakao.talk.billing.iabv2.ResponseHandler;

public final class InAppController extends BillingController {
    private final RestoreHandler restoreHandler;
    final BillingService service;

    InAppController(Activity paramActivity, IabLogic paramIabLogic) {
        super(paramActivity, paramIabLogic);
        BillingService localBillingService = new BillingService();
        this.service = localBillingService;
        this.service.setContext(paramActivity);
        // new Handler() binds to the calling thread's looper; RestoreHandler posts its delayed
        // restore check on it.
        this.restoreHandler = new RestoreHandler(this, new Handler());
        ResponseHandler.register(this.restoreHandler);
    }

    @Override
    public final void queryPurchases() {
    }

    @Override
    public final void purchase(String paramString) {
        this.payload = paramString;
        this.pendingToken = null;
        this.dialogHelper.showProgress(R.string.loading, false);
        this.service.checkBillingSupported("inapp");
    }

    @Override
    public final boolean handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        return false;
    }

    @Override
    public final void dispose() {
        RestoreHandler localRestoreHandler = this.restoreHandler;
        // Detaches the response handler, pairing with the register call in the constructor.
        ResponseHandler.unregister();
    }
}
