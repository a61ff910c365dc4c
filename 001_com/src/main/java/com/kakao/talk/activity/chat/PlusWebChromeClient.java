/*
 * Web chrome client for the plus side menu's web view that passes the notification helper to the
 * common client and overrides progress changes with an empty body, so progress updates cause no
 * action here.
 */
package com.kakao.talk.activity.chat;

import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

final class PlusWebChromeClient extends CommonWebChromeClient {
    final ChatRoomActivitySideMenuPlusController controller;

    PlusWebChromeClient(ChatRoomActivitySideMenuPlusController controller, NotificationHelper notificationHelper) {
        super(notificationHelper);
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
    }
}
