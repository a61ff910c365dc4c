/*
 * Base for the two billing back ends: create picks a subclass from the retry-limit setting, and
 * callers then drive it through queryPurchases, purchase, handleActivityResult and dispose. The
 * constructor rejects a null activity or logic object and builds the notification helper that
 * every subclass and its callbacks use for progress and messages. payload and pendingToken are
 * mutable state that subclasses and their callbacks read and write during a purchase.
 */
package com.kakao.talk.billing;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.util.NotificationHelper;

public abstract class BillingController {
    protected final NotificationHelper dialogHelper;
    protected final Activity activity;
    protected final IabLogic iabLogic;
    /**
     * Set by purchase; on the InAppController path, TokenPurchaseCallback sends it with
     * requestPurchase.
     */
    protected String payload;
    /**
     * Token from IabLogic.requestToken; purchase clears it, and RestoreHandler compares it with
     * each purchase's developer payload.
     */
    protected String pendingToken;


    BillingController(Activity paramActivity, IabLogic paramIabLogic) {
        if (paramActivity == null) {
            throw new NullPointerException("activity is null");
        }
        if (paramIabLogic == null) {
            throw new NullPointerException("IABLogic is null");
        }
        this.activity = paramActivity;
        this.iabLogic = paramIabLogic;
        this.dialogHelper = new NotificationHelper(paramActivity);
    }

    public static final BillingController create(Activity paramActivity, IabLogic paramIabLogic) {
        // The flag defaults to false, and SetupListener reads it as showErrors.
        return create(paramActivity, false, paramIabLogic);
    }

    public static final BillingController create(Activity paramActivity, boolean paramBoolean, IabLogic paramIabLogic) {
        // A retry limit of 3 or any unlisted value yields IabV3Controller; only 2 yields
        // InAppController.
        switch (AppSettings.getInstance().getRetryLimit()) {
            case 3:
                return new IabV3Controller(paramActivity, paramBoolean, paramIabLogic);
            case 2:
                return new InAppController(paramActivity, paramIabLogic);
        }
        return new IabV3Controller(paramActivity, paramBoolean, paramIabLogic);
    }

    public abstract void queryPurchases();

    public abstract void purchase(String paramString);

    public abstract boolean handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

    public abstract void dispose();
}
