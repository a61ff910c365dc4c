/*
 * Holds the play and share buttons found once in the media layout, stored as the root view's tag
 * for reuse.
 */
package com.kakao.talk.activity.media;

import android.widget.Button;

final class ChatMediaViewHolder {
	public Button playButton;
	public Button shareButton;
	final ChatMediaFragment fragment;

	ChatMediaViewHolder(ChatMediaFragment fragment) {
		this.fragment = fragment;
	}
}
