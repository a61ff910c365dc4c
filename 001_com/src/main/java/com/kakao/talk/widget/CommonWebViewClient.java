/*
 * Base WebViewClient that keeps links on the base host in the WebView and sends other links to
 * activities. A subclass supplies the base host and may widen the checks through isBaseUrl and
 * shouldLoadNative. On a load error it shows an alert and goes back, or blanks the page when there
 * is no history, except for URLs in the two app schemes.
 */
package com.kakao.talk.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.IntentRouter;
import com.kakao.talk.util.NotificationHelper;

public abstract class CommonWebViewClient extends WebViewClient {
    public static final CommonWebViewClient DEFAULT_CLIENT = new NullBaseUrlWebViewClient();

    protected boolean isBaseUrl(String url) {
        return false;
    }

    protected abstract String getBaseUrlHost();

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.debug(errorCode + " " + description + " " + failingUrl);

        try {
            Uri url = Uri.parse(failingUrl);
            // Errors on URLs in the app's own schemes are returned early, with no alert and no
            // navigation.
            if (Constants.PRIMARY_APP_SCHEME.equals(url.getScheme())) {
                return;
            }
            if (Constants.SECONDARY_APP_SCHEME.equals(url.getScheme())) {
                return;
            }
        } catch (Exception e) {
            Logger.info(e);
        }

        NotificationHelper.showAlert(R.string.webpage_not_found);
        if (view.canGoBack()) {
            view.goBack();
        } else {
            // With nothing to go back to, about:blank replaces the failed page and clearHistory
            // stops Back from returning to it.
            view.loadUrl("about:blank");
            view.clearHistory();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoading(view.getContext(), url);
    }

    /**
     * Returning false lets the WebView load the URL; true means this method handled it. Order: an
     * unparsable URL loads in place, and a base-host or isBaseUrl match loads in place. Next an
     * IntentRouter match is started. If shouldLoadNative declines, the URL loads in place;
     * otherwise an ACTION_VIEW intent is started.
     */
    public boolean shouldOverrideUrlLoading(Context context, String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            Logger.debug(e);

            return false;
        }

        if ((getBaseUrlHost() != null && getBaseUrlHost().equals(uri.getHost())) || isBaseUrl(url)) {
            return false;
        } else {
            try {
                Intent routedIntent = IntentRouter.resolveIntent(context, uri);
                if (routedIntent != null) {
                    context.startActivity(routedIntent);
                    return true;
                }
                if (!shouldLoadNative(url)) {
                    return false;
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // With no activity to take an app-scheme link, the WebView is left to load it; any
                // other missing activity is logged and the URL is still reported as handled.
                if (Constants.PRIMARY_APP_SCHEME.equals(uri.getScheme()) || Constants.SECONDARY_APP_SCHEME.equals(uri.getScheme())) {
                    return false;
                }
                Logger.info(e);
            }
            return true;
        }
    }

    protected boolean shouldLoadNative(String url) {
        return true;
    }
}
