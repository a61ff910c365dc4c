/*
 * Exposed to the page as KCPPayCardInfo. getCardInfo posts a CardInfoRunnable to the activity's
 * handler, and that runnable calls alertToNext when its scan finds no matching package.
 */
package com.kakao.talk.billing.danal;

import android.app.AlertDialog;

class DanalPayActivity$KCPPayCardInfoBridgeScriptInterface {
    final DanalPayActivity activity;

    DanalPayActivity$KCPPayCardInfoBridgeScriptInterface(final DanalPayActivity activity) {
        super();
        this.activity = activity;
    }

    final void alertToNext() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        alertDialog.setMessage("HANA SK 모듈이 설이 되어있지 않습니다.\n설치 하시겠습니까?");
        // The prompt cannot be cancelled, so it closes only through a button: install sets
        // paymentState to 2 and opens the download, and the other button just dismisses.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("예", new HanaInstallClickListener(this));
        alertDialog.setNegativeButton("아니요", new HanaDismissClickListener(this));
        alertDialog.create().show();
    }

    public void getCardInfo(final String s, final String s2) {
        this.activity.handler.post(new CardInfoRunnable(this, s, s2));
    }
}
