/*
 * Cancel listener for lottery dialogs. It re-enables the activity's send buttons by passing result
 * code 1 to enableSendButtons, the same call the invite callback makes with the server's code.
 */
package com.kakao.talk.event.lottery;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class LotteryCancelListener implements OnCancelListener {
    final LotteryCampaignWebViewActivity activity;

    LotteryCancelListener(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity) {
        this.activity = lotteryCampaignWebViewActivity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        LotteryCampaignWebViewActivity.enableSendButtons(this.activity, 1);
    }
}
