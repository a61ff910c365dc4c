/*
 * WebView client for the plus friend list page, built on CommonWebViewClient with the talk host as
 * its base. It resubmits form posts without asking and retries load errors with code -1 while the
 * activity's pending count allows. It also catches links into the app's own scheme and host so the
 * page does not load them. PlusFriendChromeClient resets the pending count once a page finishes
 * loading.
 */
package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.os.Message;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.CommonWebViewClient;

final class PlusFriendWebViewClient extends CommonWebViewClient {
    final PlusFriendListWebActivity activity;

    PlusFriendWebViewClient(PlusFriendListWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.talkHost;
    }

    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        // Sending the resend message reposts the form data with no prompt.
        resend.sendToTarget();
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Other error codes, or a pending count that has run out, go to the base handler; each -1
        // error that gets this far calls getAndDecrementPendingCount.
        if (errorCode != -1 || PlusFriendListWebActivity.getAndDecrementPendingCount(activity) <= 0) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            return;
        }
        Logger.info("onReceivedError() errorCode:" + errorCode + "\ndescription:" + description + "\nfailingUrl: " + failingUrl
                + "\nretryCount:" + activity.pendingCount);
        ApiClient.reportWebError(activity.activity, activity.webView, failingUrl);
        // One second after the error is reported, ClearHistoryRunnable clears this WebView's
        // history.
        webView.postDelayed(new ClearHistoryRunnable(this, webView), 1000L);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean flag;
        Logger.debug("shouldOverrideUrlLoading %s", new Object[]{
                url
        });
        try {
            Object formatArgs[] = new Object[2];
            formatArgs[0] = Constants.SCHEME;
            formatArgs[1] = Constants.HOST;
            if (url.startsWith(String.format("%s://%s/", formatArgs))) {
                PlusFriendListWebActivity.ignoreAppLink();
                flag = true;
            } else {
                flag = false;
            }
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
            flag = false;
        }
        // Matched links return true, so the WebView does not load them; every other URL goes to
        // the base client.
        return !flag ? super.shouldOverrideUrlLoading(webView, url) : flag;
    }
}
