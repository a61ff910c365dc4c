/*
 * Chrome client for the shop web view that gives the activity's dialog helper to
 * CommonWebChromeClient and adds no behavior.
 */
package com.kakao.talk.activity.shop;

import com.kakao.talk.widget.CommonWebChromeClient;

final class ShopWebChromeClient extends CommonWebChromeClient {
    final ShopActivity activity;

    public ShopWebChromeClient(ShopActivity activity) {
        super(activity.dialogHelper);
        this.activity = activity;
    }
}
