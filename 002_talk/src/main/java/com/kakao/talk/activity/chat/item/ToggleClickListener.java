/*
 * Shows or hides the emoticon panel on click. Opening reloads the emoticon manager, reselects the
 * last tab and closes any open input panel; closing restores the button image. Only INVISIBLE
 * counts as hidden, so any other visibility state leads to closing.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;

import com.kakao.talk.R;

final class ToggleClickListener implements View.OnClickListener {
	private EmoticonPanel owner;
	
	ToggleClickListener(EmoticonPanel panel) {
		this.owner = panel;
	}
	
	@Override
	public final void onClick(View v) {
		if (owner.container.getVisibility() == View.INVISIBLE) {
			owner.emoticonManager.reload();
			owner.container.setVisibility(View.VISIBLE);
			owner.selectTab(owner.emoticonSelected);
			owner.toggleButton.setImageResource(R.drawable.chat_room_emoticon_toggle_selector);
			if (owner.activity.isInputPanelOpen()) {
				owner.activity.closeInputPanels();
			}
		} else {
			owner.container.setVisibility(View.INVISIBLE);
			owner.toggleButton.setImageResource(R.drawable.chat_room_emoticon_button_selector);
		}
	}
}
