/*
 * Receives the plus page load result for the side menu controller: it writes returned HTML into
 * the controller's web view with the request URL as base and history URL, and on dismissal hides
 * the progress bar and clears the loading flag.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.View;

import com.kakao.talk.net.BaseMessageHandler;

final class PlusLoadHandler extends BaseMessageHandler {
    final ChatRoomActivitySideMenuPlusController controller;

    PlusLoadHandler(ChatRoomActivitySideMenuPlusController controller) {
        super(false);
        this.controller = controller;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
        controller.progressBar.setVisibility(View.GONE);
        // The progress bar is hidden before the controller stops loading.
        controller.loading = false;
    }

    @Override
    public final boolean processMessage(Message msg) {
        if (controller.webView != null && (msg.obj instanceof String)) {
            controller.webView.loadDataWithBaseURL(requestUrl, (String) msg.obj, null, "UTF-8", requestUrl);
        }

        return true;
    }
}
