/*
 * On any click, calls the owning EmoticonPanel's selectTab with false; ExpandClickListener does
 * the same with true.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;

final class CollapseClickListener implements View.OnClickListener {
	private EmoticonPanel owner;
	
	CollapseClickListener(EmoticonPanel panel) {
		this.owner = panel;
	}
	
	@Override
	public final void onClick(View v) {
		owner.selectTab(false);
	}
}
