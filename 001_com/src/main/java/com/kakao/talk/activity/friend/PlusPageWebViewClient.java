/*
 * WebView client for the plus page screen that wraps each load in the activity's progress dialog
 * and routes links. App-scheme links are swallowed. Plus host links under /friend open the
 * find-friends screen when an intent can be built from them, and other plus host links are
 * resolved and loaded through the activity. Everything else falls back to CommonWebViewClient.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.widget.CommonWebViewClient;

final class PlusPageWebViewClient extends CommonWebViewClient {
    final PlusPageWebActivity activity;

    PlusPageWebViewClient(PlusPageWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.talkHost;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        try {
            Uri uri = Uri.parse(url);
            // Lets the activity close itself when the finished URL is its close URI; parse or
            // close failures are ignored so the progress dialog is still dismissed below.
            PlusPageWebActivity.closeIfCloseUri(activity, uri);
        } catch (Exception exception) { }
        activity.dialogHelper.dismissProgress();
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        activity.dialogHelper.showProgress(R.string.common_progress_message, true);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.debug("shouldOverrideUrlLoading %s", new Object[]{
                url
        });
        Object formatArgs[] = new Object[2];
        formatArgs[0] = Constants.SCHEME;
        formatArgs[1] = Constants.HOST;
        if (url.startsWith(String.format("%s://%s", formatArgs)))
            return true;
        try {
            Uri uri = Uri.parse(url);
            // A URL without a host makes getHost return null; the resulting exception is caught
            // below, and the URL then goes to the base client.
            if (uri.getHost().equals(ServerHosts.plusHost)) {
                if (uri.getPath().startsWith("/friend")) {
                    Intent intent = FindFriendsActivity.createIntentFromUri(activity.getApplicationContext(), uri);
                    if (intent != null) {
                        activity.startActivity(intent);
                        return true;
                    }
                }
                // A plus host link with no matching intent is loaded through the activity's
                // loadUrl after UrlFactory resolves it, not through the WebView passed in.
                url = UrlFactory.resolveUri(uri);
                activity.loadUrl(url);
                return true;
            }
        } catch (Exception exception) { }
        // Reached for non-plus hosts, for parse failures, and after any exception in the routing
        // above, including a failed startActivity.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
