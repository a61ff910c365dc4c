/*
 * Routes a WebView's JavaScript alert and confirm dialogs and its loading indicator through a
 * NotificationHelper. Each dialog callback receives the JsResult wrapped in a runnable.
 */
package com.kakao.talk.widget;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

public class CommonWebChromeClient extends WebChromeClient {
    private final NotificationHelper notificationController;
    private boolean alreadyShownWaiting;

    public CommonWebChromeClient(NotificationHelper ctrlr) {
        this.notificationController = ctrlr;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        this.notificationController.showAlertDialog(message, new JsConfirmRunnable(this, result));
        // Returning true tells the WebView this client handles the dialog and its JsResult.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // The confirm and cancel buttons each get their own runnable holding the same JsResult.
        this.notificationController.showConfirmDialog(message, new JsConfirmAltRunnable(this, result), new JsCancelRunnable(this, result));
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The waiting dialog is shown at most once per client, on the first progress below 90, and
        // hidden at 90 or more. The flag is never cleared in this class, so later page loads show
        // no dialog.
        if (newProgress >= 90) {
            this.notificationController.hideWaitingDialog();
        } else if (!alreadyShownWaiting) {
            alreadyShownWaiting = true;
            this.notificationController.showWaitingDialog(R.string.webpage_loading_progress_bar, true);
        }
    }
}
