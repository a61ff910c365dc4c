/*
 * Runs on the activity's handler after the page calls getCardInfo. It stores the card number and
 * expiry in static fields of DanalPayActivity, which onRestart later passes to the hanaSK script
 * call. It then scans the installed applications for a package name containing com.skt.at, and
 * shows the install prompt only when no package matches.
 */
package com.kakao.talk.billing.danal;

import android.content.pm.ApplicationInfo;

import com.kakao.skeleton.log.Logger;

import java.util.Iterator;

final class CardInfoRunnable implements Runnable {
    final String cardExpiry;
    final String cardNumber;
    final DanalPayActivity$KCPPayCardInfoBridgeScriptInterface bridge;

    CardInfoRunnable(final DanalPayActivity$KCPPayCardInfoBridgeScriptInterface bridge, final String cardNumber, final String cardExpiry) {
        super();
        this.bridge = bridge;
        this.cardNumber = cardNumber;
        this.cardExpiry = cardExpiry;
    }

    @Override
    public final void run() {
        Logger.log("[PayDemoActivity] KCPPayCardInfoBridge called");
        DanalPayActivity.cardNumber = this.cardNumber;
        DanalPayActivity.cardExpiry = this.cardExpiry;
        boolean b = false;
        final Iterator<ApplicationInfo> iterator = this.bridge.activity.getPackageManager().getInstalledApplications(8192).iterator();
        while (iterator.hasNext()) {
            final ApplicationInfo applicationInfo = iterator.next();
            // Only entries with flag bit 0x1 clear can match, and the first match ends the scan.
            if ((0x1 & applicationInfo.flags) == 0x0 && applicationInfo.packageName.indexOf("com.skt.at") >= 0) {
                b = true;
                break;
            }
        }
        if (!b) {
            this.bridge.alertToNext();
        }
    }
}
