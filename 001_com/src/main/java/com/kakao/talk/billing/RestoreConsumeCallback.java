/*
 * Runs after IabLogic has processed the purchase matched by pendingToken: it confirms every
 * purchase in the batch with BillingService, then runs the continuation. It maps each PurchaseInfo
 * to its notification id in list order and starts BillingService with the confirm-notification
 * action and those ids as a String array.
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

final class RestoreConsumeCallback implements ContinuationCallback {
    final List purchases;
    final RestoreHandler owner;

    RestoreConsumeCallback(RestoreHandler parent, List purchases) {
        this.owner = parent;
        this.purchases = purchases;
    }

    @Override
    public final void continueWith(Runnable paramRunnable) {
        List localArrayList = new ArrayList(this.purchases.size());
        Iterator localIterator = this.purchases.iterator();
        while (localIterator.hasNext()) {
            PurchaseInfo localPurchase = (PurchaseInfo) localIterator.next();
            localArrayList.add(localPurchase.notificationId);
        }
        InAppController localInAppController = this.owner.owner;
        Context localContext = this.owner.owner.activity;
        // The empty array only gives the element type; toArray returns a new array sized to the
        // list, for example three ids give three elements.
        String[] arrayOfString = (String[]) localArrayList.toArray(ArrayUtils.EMPTY_STRING_ARRAY);
        Intent localIntent = new Intent("com.kakao.talk.billing.iabv2.CONFIRM_NOTIFICATION");
        localIntent.setClass(localContext, BillingService.class);
        localIntent.putExtra("notification_id", arrayOfString);
        localContext.startService(localIntent);
        // The continuation runs as soon as the service start is requested, not after the
        // confirmation completes.
        paramRunnable.run();
    }
}
