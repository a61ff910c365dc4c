/*
 * Ends the whole application through ApplicationHelper's terminateApp whenever the bound view is
 * clicked, with no other step first.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.application.ApplicationHelper;

final class CacheClearClickListener implements OnClickListener
{
	final MoreFunctionListActivity activity;

	CacheClearClickListener(MoreFunctionListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		ApplicationHelper.getInstance().terminateApp();
	}
}
