/*
 * Dialog button handler that loads a fixed download page over plain http into the shop web view,
 * leaving the dialog and the activity open.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class ShopVpayDownloadListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    ShopVpayDownloadListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
    }
}
