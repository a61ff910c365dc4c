/*
 * Web view client for the lottery campaign screen. It shows a progress dialog while a page loads,
 * hides it when loading ends or fails, and then sets the screen title from the page title or a
 * fallback string. App-scheme recommend, share and alert links become calls into the activity or a
 * message dialog, and https links on the event host are reloaded through the activity. Every other
 * URL goes to the base client.
 */
package com.kakao.talk.event.lottery;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

final class LotteryWebViewClient extends CommonWebViewClient {
    final LotteryCampaignWebViewActivity activity;

    LotteryWebViewClient(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity) {
        this(lotteryCampaignWebViewActivity, (byte) 0);
    }

    private LotteryWebViewClient(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity, byte b) {
        this.activity = lotteryCampaignWebViewActivity;
    }

    private static String buildUrl(String path) {
        return String.format("%s://%s/%s/%s", new Object[]{Constants.URL_SCHEME, Constants.URL_HOST, Constants.URL_PATH, path});
    }

    @Override // com.kakao.talk.widget.CommonWebViewClient
    protected final String getBaseUrlHost() {
        return ServerHosts.EV_TALK_HOST;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        this.activity.dialogHelper.dismissProgress();
        TextView textView = (TextView) this.activity.findViewById(R.id.title);
        // A null or blank page title falls back to the preview-event string, so the title is never
        // left empty.
        if (StringUtils.isNotBlank(this.activity.webView.getTitle())) {
            textView.setText(this.activity.webView.getTitle());
        } else {
            textView.setText(R.string.lottery_uri_preview_event);
        }
    }

    @Override // com.kakao.talk.widget.CommonWebViewClient, android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        this.activity.dialogHelper.showProgress(R.string.title_for_loading, true);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.activity.dialogHelper.dismissProgress();
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The checks run in order and the first match wins; each handled case returns true so the
        // web view does not load the URL itself.
        if (url.startsWith(buildUrl("recommend"))) {
            LotteryCampaignWebViewActivity.goToMain(this.activity);
            return true;
        } else if (url.startsWith(buildUrl("share"))) {
            // getQueryParameter yields null when the message parameter is absent, and that value
            // is passed on as is.
            LotteryCampaignWebViewActivity.shareText(this.activity, Uri.parse(url).getQueryParameter(Constants.PARAM_MESSAGE));
            return true;
        } else if (url.startsWith(String.format("%s://%s/%s", new Object[]{Constants.URL_SCHEME, Constants.URL_HOST, "alert"}))) {
            DialogHelper.showMessage(Uri.parse(url).getQueryParameter(Constants.PARAM_MESSAGE));
            return true;
        } else if ("https".equalsIgnoreCase(Uri.parse(url).getScheme()) && ServerHosts.EV_TALK_HOST.equalsIgnoreCase(Uri.parse(url).getHost())) {
            this.activity.loadUrl(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
