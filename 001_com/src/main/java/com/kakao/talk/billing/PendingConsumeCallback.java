/*
 * Runs after IabLogic has processed a pending v2 purchase: it confirms all the purchases'
 * notification ids with BillingService and then runs the continuation. It collects one
 * notification id per PurchaseInfo in list order, packs them into a String array and starts the
 * service with the confirm-notification action.
 */
package com.kakao.talk.billing;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.billing.iabv2.BillingService;
import com.kakao.talk.billing.iabv2.PurchaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.lang3.ArrayUtils;

final class PendingConsumeCallback implements ContinuationCallback {
    final PendingPurchaseRunnable owner;

    PendingConsumeCallback(PendingPurchaseRunnable parent) {
        this.owner = parent;
    }

    @Override
    public final void continueWith(Runnable paramRunnable) {
        List localArrayList = new ArrayList(this.owner.purchases.size());
        Iterator localIterator = this.owner.purchases.iterator();
        while (localIterator.hasNext()) {
            PurchaseInfo localPurchase = (PurchaseInfo) localIterator.next();
            localArrayList.add(localPurchase.notificationId);
        }
        InAppController localInAppController = this.owner.owner.owner;
        Context localContext = this.owner.owner.owner.activity;
        // EMPTY_STRING_ARRAY only fixes the runtime type; toArray allocates a full-size array, so
        // two purchases give a two-element array.
        String[] arrayOfString = (String[]) localArrayList.toArray(ArrayUtils.EMPTY_STRING_ARRAY);
        Intent localIntent = new Intent("com.kakao.talk.billing.iabv2.CONFIRM_NOTIFICATION");
        localIntent.setClass(localContext, BillingService.class);
        localIntent.putExtra("notification_id", arrayOfString);
        localContext.startService(localIntent);
        // startService returns before the service acts, so the continuation runs without waiting
        // for the confirmation.
        paramRunnable.run();
    }
}
