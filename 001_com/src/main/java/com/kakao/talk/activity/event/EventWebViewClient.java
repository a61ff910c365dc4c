package com.kakao.talk.activity.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.CommonWebViewClient;

final class EventWebViewClient extends CommonWebViewClient {

    final EventActivity activity;

    EventWebViewClient(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.EVENTS_HOST;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        TextView titleTextView = (TextView) activity.findViewById(R.id.title);
        if(titleTextView != null) {
            // Only a non-blank title replaces the text, so a page without a title keeps the
            // previous one.
            if(StringUtils.isNotBlank(activity.webView.getTitle())) {
                titleTextView.setText(activity.webView.getTitle());
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the page with the certificate error rather than proceeding to load
        // it.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading %s", url);

        if (url.startsWith("app://")) {
            Uri uri = Uri.parse(url);

            if (url.startsWith(EventActivity.buildUrl("close"))) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } else if (url.startsWith(EventActivity.buildUrl("checkAvailable?"))) {
                String scheme = uri.getQueryParameter(Constants.scheme);
                String callback = uri.getQueryParameter(Constants.callback);

                // The callback name is spliced into a javascript: URL, so only names that pass
                // isCallbackName are used. For example, scheme=foo and callback=app.done with foo
                // resolvable loads javascript:app.done(true).
                if (scheme != null && callback != null && isCallbackName(callback)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
                    boolean available = IntentFactory.isIntentResolvable(GlobalApplication.getInstance(), intent);

                    activity.webView.loadUrl("javascript:" + callback + "(" + available + ")");
                }
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Returns true only for a non-empty name made of letters, digits, '_', '$' and '.', such as
     * cb.result. An empty string or a name like "a(b)" gives false.
     */
    private static boolean isCallbackName(String name) {
        if (name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '.') {
                return false;
            }
        }
        return true;
    }
}
