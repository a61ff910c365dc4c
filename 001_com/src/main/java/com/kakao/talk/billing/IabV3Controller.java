/*
 * Billing controller over IabHelper: the constructor starts asynchronous setup, and SetupListener
 * later moves setupState from BEFORE_SETUP to SETUP_OK or SETUP_FAIL. Both queryPurchases and
 * purchase go through queryInventory. It shows an alert and does nothing until setup has
 * succeeded, then queries the inventory and lets InventoryListener hand the first purchase that
 * IabLogic wants completed to the given callback. Activity results and disposal go straight to the
 * helper.
 */
package com.kakao.talk.billing;

import android.app.Activity;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.billing.iabv3.IabHelper;
import com.kakao.talk.billing.iabv3.PurchaseFinishedListener;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.NotificationHelper;

public final class IabV3Controller extends BillingController {
    final IabHelper iabHelper;
    /**
     * Written by SetupListener when setup finishes; queryInventory checks it before each query.
     */
    SetupState setupState = SetupState.BEFORE_SETUP;
    PurchaseFinishedListener listener = new PurchaseFinishedHandler(this);

    IabV3Controller(Activity paramActivity, boolean paramBoolean, IabLogic paramIabLogic) {
        super(paramActivity, paramIabLogic);
        IabHelper localHelper = new IabHelper(paramActivity, ServerHosts.protectedConfig);
        this.iabHelper = localHelper;
        this.iabHelper.enableDebugLogging(ServerHosts.isNonReleaseBuild);
        this.iabHelper.startSetup(new SetupListener(this, paramBoolean, paramIabLogic));
    }

    void queryInventory(InventoryCallback callback) {
        if (this.setupState == SetupState.BEFORE_SETUP) {
            NotificationHelper.showAlert(R.string.text_for_preparing_payment);
            return;
        }
        if (this.setupState == SetupState.SETUP_FAIL) {
            NotificationHelper.showAlert(2131558494);
            return;
        }
        Logger.debug("queryInventoryAsync called");
        // A null callback is replaced by one that ignores the result, so InventoryListener can
        // always call it.
        if (callback == null) {
            callback = new NoOpPurchaseListener(this);
        }

        this.iabHelper.queryInventoryAsync(new InventoryListener(this, callback));
    }

    @Override
    public final void queryPurchases() {
        queryInventory(new PendingPurchaseCallback(this));
    }

    @Override
    public final void purchase(String paramString) {
        this.payload = paramString;
        // Drops any token from an earlier purchase before the new flow starts.
        this.pendingToken = null;
        queryInventory(new PurchaseRequestCallback(this, paramString));
    }

    @Override
    public final boolean handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        return this.iabHelper.handleActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public final void dispose() {
        this.iabHelper.dispose();
    }
}
