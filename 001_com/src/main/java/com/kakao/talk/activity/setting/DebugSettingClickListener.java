/*
 * Opens debug settings by starting an implicit intent with the DebugSettingPreference action
 * string. Whichever activity declares that action receives it.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class DebugSettingClickListener implements OnClickListener {
	final MoreFunctionListActivity activity;

	DebugSettingClickListener(MoreFunctionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent("com.kakao.talk.intent.action.DebugSettingPreference"));
	}
}
