package com.kakao.talk.event.lottery;

import android.view.View;

/**
 * The close button of the campaign page's title bar: leaves the page.
 */
final class CloseButtonClickListener implements View.OnClickListener {
	final LotteryCampaignWebViewActivity activity;

	CloseButtonClickListener(LotteryCampaignWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.activity.finish();
	}
}
