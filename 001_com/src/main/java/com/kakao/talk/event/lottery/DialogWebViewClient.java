/*
 * Web view client for LotteryWebDialog. It lets the base client handle a load error first and then
 * closes the dialog, so a failed page never stays on screen.
 */
package com.kakao.talk.event.lottery;

import android.webkit.WebView;

import com.kakao.talk.widget.CommonWebViewClient;

final class DialogWebViewClient extends CommonWebViewClient {
    final LotteryWebDialog dialog;

    DialogWebViewClient(LotteryWebDialog lotteryWebDialog) {
        this(lotteryWebDialog, (byte) 0);
    }

    private DialogWebViewClient(LotteryWebDialog lotteryWebDialog, byte b) {
        this.dialog = lotteryWebDialog;
    }

    /**
     * Supplies no base host, unlike LotteryWebViewClient, which returns EV_TALK_HOST.
     */
    @Override // com.kakao.talk.widget.CommonWebViewClient
    protected final String getBaseUrlHost() {
        return null;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.dialog.dismiss();
    }
}
