package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.talk.net.BaseMessageHandler;

/**
 * Loads a store page fetched by ItemStoreActivity.loadUrl into its web view, with the requested
 * url as base and history url, and closes the progress.
 */
final class ContactProvider extends BaseMessageHandler {
    final ItemStoreActivity activity;

    ContactProvider(ItemStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean processMessage(Message msg) {
        if (this.activity.webView != null && msg.obj instanceof String) {
            this.activity.webView.loadDataWithBaseURL(this.requestUrl, (String) msg.obj, null, "UTF-8", this.requestUrl);
        }
        return true;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
        this.activity.dialogHelper.dismissProgress();
    }
}
