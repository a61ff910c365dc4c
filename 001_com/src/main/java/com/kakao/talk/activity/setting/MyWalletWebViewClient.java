/*
 * Web view client for the wallet page. Links under the wallet activity's app URL prefix are
 * handled natively: account settings, starting an in-app credit purchase, or age authentication.
 * Other links go to the common client. When a page finishes loading, this client hides the
 * keyboard, dismisses the progress dialog and syncs cookies.
 */
package com.kakao.talk.activity.setting;

import android.net.Uri;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.config.Constants;
import com.kakao.talk.widget.CommonWebViewClient;

final class MyWalletWebViewClient extends CommonWebViewClient {
    final MyWalletActivity wallet;

    MyWalletWebViewClient(MyWalletActivity wallet) {
        this.wallet = wallet;
    }

    @Override
    protected final String getBaseUrlHost() {
        // No base host is given for the wallet page.
        return null;
    }

    @Override
    protected final boolean shouldLoadNative(String url) {
        // Any URL that does not match the web URL pattern is treated as one to handle natively.
        return !StringUtils.WEB_URL_PATTERN.matcher(url).matches();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("load url: " + url);
        // Every URL with the app prefix is consumed and returns true, even if none of the three
        // paths below matches, so the web view never tries to load it.
        if (url.startsWith(MyWalletActivity.buildAppUrl(""))) {
            Uri params = Uri.parse(url);
            if (url.startsWith(MyWalletActivity.buildAppUrl("account_setting"))) {
                ActivityNavigator.openAccountSettingsForResult(this.wallet.activity, 100);
            } else if (url.startsWith(MyWalletActivity.buildAppUrl("purchase_credit"))) {
                // productCode and walletUrl must be stored before startIAB, because
                // BillingListener.requestToken reads them when it asks for the purchase token.
                this.wallet.productCode = params.getQueryParameter(Constants.PRODUCT_CODE);
                this.wallet.walletUrl = params.getQueryParameter(Constants.WALLET_URL);
                this.wallet.startIAB();
                Logger.debugFormat("itemCode %s", this.wallet.productCode);
            } else if (url.startsWith(MyWalletActivity.buildAppUrl("ageauth"))) {
                ActivityNavigator.openAgeAuthentication(this.wallet.activity, params.getQueryParameter(Constants.AGE_AUTH_PARAM));
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * A re-posted form is always resent without asking the user.
     */
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        resend.sendToTarget();
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.wallet.getSystemService("input_method");
        // The keyboard is hidden only if the IME is active and some view has focus, because the
        // window token comes from that focused view.
        if (inputMethodManager.isActive() && this.wallet.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.wallet.getCurrentFocus().getWindowToken(), 0);
        }
        this.wallet.dialogHelper.dismissProgress();
        CookieSyncManager.getInstance().sync();
        // Clearing history once the coupon page has loaded stops back navigation from returning to
        // the pages visited before it.
        if (url.equals(UrlFactory.getCouponUrl())) {
            webView.clearHistory();
        }
    }
}
