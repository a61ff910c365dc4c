/*
 * Starts the download icon's AnimationDrawable when run; OtherAudioChatItem posts it to the
 * application handler so the animation begins in a later handler turn rather than inside the
 * click.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
	final AnimationDrawable drawable;
	final OtherAudioChatItem item;

	AnimationStartRunnable(OtherAudioChatItem item, AnimationDrawable drawable) {
		this.item = item;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		this.drawable.start();
	}
}
