/*
 * Dialog button handler that sends like the plain confirm path, but first records in
 * EventPreferences that events are off. It also stores the activity's campaign URL as the event
 * id, then requests the send for the stored campaign id and index.
 */
package com.kakao.talk.event.lottery;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.talk.plusfriend.EventPreferences;

final class ConfirmSaveOnClickListener implements OnClickListener {
    final LotteryCampaignWebViewActivity activity;
    final long campaignId;
    final int index;

    ConfirmSaveOnClickListener(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity, long campaignId, int index) {
        this.activity = lotteryCampaignWebViewActivity;
        this.campaignId = campaignId;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // The preference writes happen before requestSend, so they are kept whether or not the
        // send later succeeds.
        EventPreferences.getInstance().setEventEnabled(false);
        EventPreferences.getInstance().setEventId(this.activity.campaignUrl);
        LotteryCampaignWebViewActivity.requestSend(this.activity, this.campaignId, this.index);
    }
}
