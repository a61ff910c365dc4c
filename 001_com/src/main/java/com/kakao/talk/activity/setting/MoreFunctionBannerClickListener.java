/*
 * Opens a banner link from the more-function screen.
 */
package com.kakao.talk.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.url.IntentRouter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.event.lottery.LotteryCampaignWebViewActivity;

final class MoreFunctionBannerClickListener implements OnClickListener {
	final MoreFunctionListActivity activity;
	final String type;
	final String url;

	MoreFunctionBannerClickListener(MoreFunctionListActivity activity, String type, String url) {
		this.activity = activity;
		this.type = type;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		// Lottery banners open their campaign web view with the URL as an extra. Other types go
		// through IntentRouter, and only its null result falls back to a plain ACTION_VIEW intent.
		if (Constants.TYPE_LOTTERY.equals(type)) {
			intent = new Intent(activity, LotteryCampaignWebViewActivity.class);
			intent.putExtra(LotteryCampaignWebViewActivity.EXTRA_URL, url);
		} else {
			intent = IntentRouter.resolveIntent(activity.activity, Uri.parse(url));
		}
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A link that no app can open is logged, and nothing else happens.
			Logger.error(e);
		}
	}
}
