package com.kakao.talk.vox.manager;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * Refreshes the speaker and mute buttons when the speaker state changes.
 */
final class SpeakerRefreshHandler extends NotificationHandlerBase {
	/**
	 * Set once in the constructor; it is the controller that registered this handler under the
	 * speaker update notification.
	 */
	final VoxCallController owner;

	SpeakerRefreshHandler(VoxCallController owner) { this.owner = owner; }

	@Override
	public final void onMessage(Message message) {
		owner.callInformLayout.refreshSpeakerAndMuteButton();
	}
}
