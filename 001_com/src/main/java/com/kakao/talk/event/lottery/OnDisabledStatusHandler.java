/*
 * Notification handler that pushes a disabled status into the lottery page by running
 * KJ.PlusFriend.updateStatus(0) as a javascript: URL in the activity's web view.
 */
package com.kakao.talk.event.lottery;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class OnDisabledStatusHandler extends NotificationHandlerBase {
    final LotteryCampaignWebViewActivity activity;

    OnDisabledStatusHandler(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity) {
        this.activity = lotteryCampaignWebViewActivity;
    }

    @Override
    public final void onMessage(Message message) {
        this.activity.webView.loadUrl("javascript:KJ.PlusFriend.updateStatus(0)");
    }
}
