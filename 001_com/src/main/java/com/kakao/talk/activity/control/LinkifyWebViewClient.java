/*
 * Extends CommonWebViewClient for LinkifyControlActivity, keeps that activity and returns null as
 * the base URL host.
 */
package com.kakao.talk.activity.control;

import com.kakao.talk.widget.CommonWebViewClient;

final class LinkifyWebViewClient extends CommonWebViewClient {
    final LinkifyControlActivity activity;

    LinkifyWebViewClient(LinkifyControlActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return null;
    }
}
