/*
 * On click, passes the item's fileName to the item's own listener field when one is set; with
 * none, the click is ignored.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;

final class JsonMessageClickListener implements View.OnClickListener {
	private JsonMessageItem listener;

	JsonMessageClickListener(JsonMessageItem item) {
		this.listener = item;
	}
		
	@Override
	public final void onClick(View v) {
		if(listener.listener != null) {
			listener.listener.onTextSelected(listener.fileName);
		}
	}

}
