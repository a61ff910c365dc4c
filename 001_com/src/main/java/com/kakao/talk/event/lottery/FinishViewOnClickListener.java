/*
 * View click handler with the same effect as FinishOnClickListener: any click finishes the
 * activity held in the lottery screen's activity field.
 */
package com.kakao.talk.event.lottery;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishViewOnClickListener implements OnClickListener {
    final LotteryCampaignWebViewActivity activity;

    FinishViewOnClickListener(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity) {
        this.activity = lotteryCampaignWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.activity.finish();
    }
}
