/*
 * Chrome client for the mobile customer-service WebView that shows JavaScript alert and confirm as
 * native dialogs that cannot be cancelled. Each page JsResult is completed through
 * MobileAlertConfirmListener or MobileConfirmCancelListener.
 */
package com.kakao.talk.activity.cscenter;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.kakao.talk.widget.CommonWebChromeClient;

final class MobileChromeClient extends CommonWebChromeClient {
    final MobileCustomerServiceActivity activity;

    public MobileChromeClient(MobileCustomerServiceActivity activity) {
        // The base chrome client receives the activity's dialogHelper.
        super(activity.dialogHelper);
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, new MobileAlertConfirmListener(this, result))
                .setCancelable(false)
                .create()
                .show();

        // Returning true marks the alert as handled here; the page script waits until OK confirms
        // the result.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        // OK reuses the alert listener, which likewise confirms; back or an outside touch cannot
        // dismiss the dialog.
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, new MobileAlertConfirmListener(this, result))
                .setNegativeButton(android.R.string.cancel, new MobileConfirmCancelListener(this, result))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }


}
