/*
 * Web view client for the chat log page. It reports no base host and treats every URL as a base
 * URL, leaving all other handling to CommonWebViewClient.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.widget.CommonWebViewClient;

final class ChatLogBaseUrlWebViewClient extends CommonWebViewClient {
    final ChatLogWebViewActivity activity;

    ChatLogBaseUrlWebViewClient(ChatLogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return null;
    }

    @Override
    protected final boolean isBaseUrl(String url) {
        return true;
    }
}
