/*
 * On any click, calls the owning EmoticonPanel's selectTab with true; pairs with
 * CollapseClickListener.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
	private EmoticonPanel owner;
	
	ExpandClickListener(EmoticonPanel panel) {
		this.owner = panel;
	}
	
	@Override
	public final void onClick(View v) {
		owner.selectTab(true);
	}
}
