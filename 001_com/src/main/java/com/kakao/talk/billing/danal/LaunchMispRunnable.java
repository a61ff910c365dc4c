/*
 * Runs on the activity's handler for launchMISP of the KCPPayApp bridge. It decides whether to
 * send the user to the store listing or to the Uri passed in by the page, and opens that target
 * with a VIEW intent. It also sets paymentState to 2 so that onRestart later processes the
 * returned approval_key.
 */
package com.kakao.talk.billing.danal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.kakao.skeleton.log.Logger;

import java.util.Iterator;

final class LaunchMispRunnable implements Runnable {
    final String target;
    final DanalPayActivity$KCPPayBridgeScriptInterface bridge;

    LaunchMispRunnable(final DanalPayActivity$KCPPayBridgeScriptInterface bridge, final String target) {
        super();
        this.bridge = bridge;
        this.target = target;
    }

    @Override
    public final void run() {
        // The MISP app is installed first unless it is found among the user-installed applications.
        boolean installRequired = true;
        // The scan is skipped when the page already asked for Install, which leaves
        // installRequired true.
        if (!this.target.equals("Install")) {
            final Iterator<ApplicationInfo> iterator = this.bridge.activity.getPackageManager().getInstalledApplications(8192).iterator();
            while (iterator.hasNext()) {
                final ApplicationInfo applicationInfo = iterator.next();
                if ((0x1 & applicationInfo.flags) == 0x0 && applicationInfo.packageName.indexOf("kvp.jjy.MispAndroid") >= 0) {
                    installRequired = false;
                    break;
                }
            }
        }
        final String installKeyword = "Install";
        String target;
        if (installRequired) {
            target = installKeyword;
        } else {
            target = this.target;
        }
        // With a matching package, the page's target is opened as a Uri. With no match, or when
        // the target is Install, the market listing replaces it.
        String uri = target;
        if (target.equals(installKeyword)) {
            uri = "market://details?id=kvp.jjy.MispAndroid320";
        }
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        this.bridge.activity.paymentState = 2;

        try {
            this.bridge.activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.logException(ex);
        }
    }
}
