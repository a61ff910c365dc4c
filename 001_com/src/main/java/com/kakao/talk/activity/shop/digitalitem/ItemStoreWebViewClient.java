/*
 * WebView client for the item store page. It shows the activity's progress dialog while a page
 * loads and hides it when loading ends or fails. Links take one of three routes: URLs under
 * ItemStoreActivity.buildAppUrl go to handleAppUrl, terms agreement pages load in the WebView, and
 * everything else is left to CommonWebViewClient.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.graphics.Bitmap;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

import java.util.regex.Pattern;

final class ItemStoreWebViewClient extends CommonWebViewClient {
    final ItemStoreActivity activity;
    // Terms agreement pages are loaded inside this WebView
    private final Pattern urlPattern = Pattern.compile("^(http|https):\\/\\/.*billing-web.shop.example/payment/service_terms_agreement.*", Pattern.CASE_INSENSITIVE);

    ItemStoreWebViewClient(ItemStoreActivity activity) {
        this(activity, (byte) 0);
    }

    private ItemStoreWebViewClient(ItemStoreActivity activity, byte b) {
        super();
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.ITEM_HOST;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Cookies from the finished page are synced before the progress dialog is hidden.
        CookieSyncManager.getInstance().sync();
        this.activity.dialogHelper.hideProgress();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shown anew for each page start, and hidden again by onPageFinished or onReceivedError.
        this.activity.dialogHelper.showProgress(R.string.shop_item_store_progess_message_loading_for_gift, true);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Without this, a failed load would leave the progress dialog up. The base handler runs
        // first.
        this.activity.dialogHelper.hideProgress();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading %s", url);
        // The prefix is buildAppUrl with an empty argument, so any URL under that base is consumed
        // here and never loaded.
        if (url.startsWith(ItemStoreActivity.buildAppUrl(""))) {
            ItemStoreActivity.handleAppUrl(this.activity, url);
            return true;
        } else if (this.urlPattern.matcher(url).matches()) {
            return false;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
