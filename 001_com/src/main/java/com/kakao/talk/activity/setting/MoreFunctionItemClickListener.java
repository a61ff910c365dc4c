/*
 * Handles taps on menu rows by passing the tapped item's type, looked up by position in the
 * activity's menuItems, to MoreSettings.navigateMenu.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.kakao.talk.model.MoreSettings;

final class MoreFunctionItemClickListener implements OnItemClickListener {
	final MoreFunctionListActivity activity;

	MoreFunctionItemClickListener(MoreFunctionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String type = activity.menuItems.get(position).type;
		MoreSettings.getInstance().navigateMenu(type, activity);
	}
}
