/*
 * Dialog button handler that finishes the activity held in the lottery screen's activity field,
 * whichever button index is passed.
 */
package com.kakao.talk.event.lottery;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class FinishOnClickListener implements OnClickListener {
    final LotteryCampaignWebViewActivity activity;

    FinishOnClickListener(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity) {
        this.activity = lotteryCampaignWebViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.activity.finish();
    }
}
