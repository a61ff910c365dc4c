/*
 * Tapping anywhere on a media page toggles the gallery activity's bars through the owning
 * fragment's gallery reference.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class ChatRoomClickListener implements View.OnClickListener {
	final ChatMediaFragment fragment;

	ChatRoomClickListener(ChatMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(View v) {
		fragment.galleryActivity.toggleBars();
	}
}
