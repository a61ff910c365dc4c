/*
 * Web view client for the PC settings page, and it intercepts two app URL forms. The account
 * setting link opens account settings with request code 1000, at most once per five seconds. The
 * title link sets the screen title and clears history unless told to keep it. A progress dialog is
 * shown from each page start until that page finishes.
 */
package com.kakao.talk.activity.setting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

final class PCSettingsWebViewClient extends CommonWebViewClient {
    /**
     * Time in milliseconds of the last account-setting tap, whether it was acted on or ignored. It
     * starts at 0, so the first tap always opens settings.
     */
    long lastNavigationTime;
    final PCSettingsActivity activity;

    PCSettingsWebViewClient(PCSettingsActivity pCSettingsActivity) {
        this.activity = pCSettingsActivity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.statusTalkHost;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debugFormat("shouldOverrideUrlLoading %s", url);
        if (url.startsWith(PCSettingsActivity.buildAppUrl(Constants.SETTINGS_PATH + "/account_setting"))) {
            // Ignore repeated requests within five seconds
            if (System.currentTimeMillis() - this.lastNavigationTime > 5000) {
                ActivityNavigator.openAccountSettingsForResult(this.activity.activity, 1000);
            }
            // The timestamp is updated even for ignored taps, so steady tapping keeps suppressing.
            // With taps at 0 s, 3 s and 7 s, only the first opens, since 7 s is only 4 s after the
            // tap before it. A tap at 12.1 s opens again, 5.1 s after the last one.
            this.lastNavigationTime = System.currentTimeMillis();
            return true;
        } else if (!url.startsWith(PCSettingsActivity.buildAppUrl(Constants.TITLE_PATH))) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            Uri uri = Uri.parse(url);
            // The title is taken from the title query parameter of this app URL.
            this.activity.setTitleText(uri.getQueryParameter(Constants.TITLE));
            String action = uri.getQueryParameter(Constants.HISTORY);
            // History is kept only when the history parameter equals KEEP; a missing or different
            // value clears it.
            if (action == null || !Constants.KEEP.equals(action)) {
                this.activity.webView.clearHistory();
            }
            return true;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.dialogHelper.showProgress(R.string.title_for_simple_progress, true);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.dialogHelper.dismissProgress();
    }
}
