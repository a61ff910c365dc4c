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

/**
 * Turns the campaign page's custom links into activity actions. Pages on the event host stay
 * inside this activity.
 */
final class LotteryWebViewClient extends CommonWebViewClient {
    final LotteryCampaignWebViewActivity activity;

    LotteryWebViewClient(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity) {
        this(lotteryCampaignWebViewActivity, (byte) 0);
    }

    private LotteryWebViewClient(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity, byte b) {
        this.activity = lotteryCampaignWebViewActivity;
    }

    private static String buildUrl(String str) {
        return String.format("%s://%s/%s/%s", new Object[]{Constants.URL_SCHEME, Constants.URL_HOST, Constants.URL_PATH, str});
    }

    @Override // com.kakao.talk.widget.CommonWebViewClient
    protected final String getBaseUrlHost() {
        return ServerHosts.EV_TALK_HOST;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        this.activity.dialogHelper.dismissProgress();
        TextView textView = (TextView) this.activity.findViewById(R.id.title);
        // The page title is used when h.c accepts it; otherwise a fixed event title is shown.
        if (StringUtils.isNotBlank(this.activity.webView.getTitle())) {
            textView.setText(this.activity.webView.getTitle());
        } else {
            textView.setText(R.string.lottery_uri_preview_event);
        }
    }

    @Override // com.kakao.talk.widget.CommonWebViewClient, android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // This progress dialog is closed again in onPageFinished and onReceivedError.
        this.activity.dialogHelper.showProgress(R.string.title_for_loading, true);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        // Also dismissed here, so a failed load does not leave the progress dialog open.
        this.activity.dialogHelper.dismissProgress();
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str.startsWith(buildUrl("recommend"))) {
            LotteryCampaignWebViewActivity.goToMain(this.activity);
            return true;
        } else if (str.startsWith(buildUrl("share"))) {
            LotteryCampaignWebViewActivity.shareText(this.activity, Uri.parse(str).getQueryParameter(Constants.PARAM_MESSAGE));
            return true;
        } else if (str.startsWith(String.format("%s://%s/%s", new Object[]{Constants.URL_SCHEME, Constants.URL_HOST, "alert"}))) {
            DialogHelper.showMessage(Uri.parse(str).getQueryParameter(Constants.PARAM_MESSAGE));
            return true;
        } else if ("https".equalsIgnoreCase(Uri.parse(str).getScheme()) && ServerHosts.EV_TALK_HOST.equalsIgnoreCase(Uri.parse(str).getHost())) {
            this.activity.loadUrl(str);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, str);
        }
    }
}
