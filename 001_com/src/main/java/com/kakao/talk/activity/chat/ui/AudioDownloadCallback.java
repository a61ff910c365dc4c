/*
 * Handles the result of an audio download started by OtherAudioChatItem.startDownload: on success
 * it marks the item downloaded, stops the download animation, refreshes the overlay and starts
 * playback; on error it shows a message chosen by HTTP status and clears the downloading flag so
 * the item returns to its before-download state.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.net.BaseMessageHandler;

final class AudioDownloadCallback extends BaseMessageHandler {
	final AnimationDrawable drawable;
	final OtherAudioChatItem item;

	AudioDownloadCallback(OtherAudioChatItem item, AnimationDrawable drawable) {
		this.item = item;
		this.drawable = drawable;
	}

	@Override
	public final boolean onSuccess(Message message) {
		this.item.downloading = false;
		this.item.downloaded = true;
		this.drawable.stop();
		this.item.updatePlaybackUi();
		this.item.player.stop();
		this.item.startPlayback();
		return false;
	}

	@Override
	protected final void dismissProgress(Message message) {
		super.dismissProgress(message);
	}

	@Override
	public final boolean showErrorMessage(Message message) {
		// A 404 gets the playback-unavailable message; every other failure status gets the generic
		// download error.
		if (getHttpStatus() == 404)
			DialogHelper.showResMessage(R.string.error_for_audio_playback_unavailable);
		else
			DialogHelper.showResMessage(R.string.error_for_download_audio);
		this.item.downloading = false;
		this.drawable.stop();
		this.item.updatePlaybackUi();
		return super.showErrorMessage(message);
	}
}
