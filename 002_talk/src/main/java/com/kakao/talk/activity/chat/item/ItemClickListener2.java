package com.kakao.talk.activity.chat.item;

import android.view.View;

final class ItemClickListener2 implements View.OnClickListener {
	private JsonMessageItem listener;

	ItemClickListener2(JsonMessageItem item) {
		this.listener = item;
	}
		
	@Override
	public final void onClick(View v) {
		// Clicks are ignored while no listener is set; otherwise the item's fileName is passed on.
		if(listener.listener != null) {
			listener.listener.onTextSelected(listener.fileName);
		}
	}

}
