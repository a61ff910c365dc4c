/*
 * Opens a service link from the more-function screen and records the tap.
 */
package com.kakao.talk.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.util.IntentFactory;

import java.util.HashMap;
import java.util.Map;

final class MoreFunctionLinkClickListener implements OnItemClickListener {
	final MoreFunctionListActivity activity;

	MoreFunctionLinkClickListener(MoreFunctionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;

		String linkKey = activity.serviceItems.get(position).linkKey;
		// A null or empty linkKey does nothing, and the tap isn't tracked.
		if (linkKey != null && linkKey.length() > 0) {
			Map<String, String> extraData = new HashMap<String, String>(2);
			// The tracking map has two entries: "v" holds the linkKey and "t" is set in the branch
			// taken.
			extraData.put("v", linkKey);

			// Launch the installed app, otherwise open its link
			if (IntentFactory.isPackageInstalled(activity, activity.serviceItems.get(position).linkKey)) {
				extraData.put("t", "r");
				intent = IntentFactory.createLaunchIntent(activity, activity.serviceItems.get(position).linkKey);
				if (intent == null) {
					// Without a launch intent, the method returns before tracking.
					return;
				}
				activity.startActivity(intent);
			} else {
				extraData.put("t", "i");
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.serviceItems.get(position).url));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// If no app can open the URL, the failure is only logged and the tap is still
					// tracked.
					Logger.warn(e);
				}
			}
			activity.pageTracker.trackActionWithMap(activity, 10, extraData, LogFilterMode.OMISSION);
		}
	}
}
