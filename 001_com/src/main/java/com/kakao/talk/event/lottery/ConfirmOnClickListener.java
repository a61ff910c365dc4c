/*
 * Positive-button handler for a confirmation dialog. It closes the dialog and then asks the
 * lottery activity to send the request for the campaign id and index it was built with.
 */
package com.kakao.talk.event.lottery;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ConfirmOnClickListener implements OnClickListener {
    final long campaignId;
    final int index;
    final LotteryCampaignWebViewActivity activity;

    ConfirmOnClickListener(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity, long campaignId, int index) {
        this.activity = lotteryCampaignWebViewActivity;
        this.campaignId = campaignId;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Using cancel() rather than dismiss() also triggers any OnCancelListener registered on
        // this dialog.
        dialogInterface.cancel();
        LotteryCampaignWebViewActivity.requestSend(this.activity, this.campaignId, this.index);
    }
}
