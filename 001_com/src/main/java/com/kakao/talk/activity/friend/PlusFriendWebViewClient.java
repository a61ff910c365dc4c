package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.os.Message;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.CommonWebViewClient;

/**
 * WebView client for the plus friend list page, resolved against the talk host.
 */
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

    /**
     * Always resends the form data on reload after a POST, without asking the user.
     */
    public final void onFormResubmission(WebView webview, Message message, Message message1) {
        message1.sendToTarget();
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        // Only error code -1 with a retry count above zero is handled here. Every other error goes
        // to the default handling.
        if (i != -1 || PlusFriendListWebActivity.access$2200(activity) <= 0) {
            super.onReceivedError(webview, i, s, s1);
            return;
        }
        Logger.info("onReceivedError() errorCode:" + i + "\ndescription:" + s + "\nfailingUrl: " + s1
                + "\nretryCount:" + activity.pendingCount);
        ApiClient.reportWebError(activity.activity, activity.webView, s1);
        // The history is cleared 1000 ms later, after the error has been reported.
        webview.postDelayed(new ClearHistoryRunnable(this, webview), 1000L);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        boolean flag;
        Logger.debug("shouldOverrideUrlLoading %s", new Object[]{
                s
        });
        try {
            Object aobj[] = new Object[2];
            aobj[0] = Constants.SCHEME;
            aobj[1] = Constants.HOST;
            // Links under the app's own scheme and host, with a trailing slash, are consumed and
            // never loaded in this WebView.
            if (s.startsWith(String.format("%s://%s/", aobj))) {
                PlusFriendListWebActivity.access$2700();
                flag = true;
            } else {
                flag = false;
            }
        } catch (ActivityNotFoundException activitynotfoundexception) {
            Logger.error(activitynotfoundexception);
            flag = false;
        }
        return !flag ? super.shouldOverrideUrlLoading(webview, s) : flag;
    }
}
