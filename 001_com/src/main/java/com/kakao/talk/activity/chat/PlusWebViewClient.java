/*
 * Web view client for the plus side menu: it names the talk host as the base URL host for the
 * common client and sets the controller's urlHandled flag when a page finishes loading.
 */
package com.kakao.talk.activity.chat;

import android.webkit.WebView;

import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

final class PlusWebViewClient extends CommonWebViewClient {
    final ChatRoomActivitySideMenuPlusController controller;

    PlusWebViewClient(ChatRoomActivitySideMenuPlusController controller) {
        this.controller = controller;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.talkHost;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The page is marked handled before the common page-finished handling.
        controller.urlHandled = true;
        super.onPageFinished(view, url);
    }
}
