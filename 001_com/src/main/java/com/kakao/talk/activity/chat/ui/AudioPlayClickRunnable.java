/*
 * Runs when the audio bubble is tapped: if storage has room it resolves the cache file again, then
 * acts on the item's current AudioStatus by downloading, playing, switching from another clip, or
 * stopping this one.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.util.FileCache;

final class AudioPlayClickRunnable implements Runnable {
	final OtherAudioChatItem item;

	AudioPlayClickRunnable(OtherAudioChatItem item) {
		this.item = item;
	}

	@Override
	public final void run() {
		if (AppManager.getInstance().hasEnoughSpace()) {

            this.item.audioFile = FileCache.getCacheFile(this.item.audioUrl, String.valueOf(this.item.chat.getChatId()));
			
			AudioStatus sender = this.item.getSender();
			// AUDIO_STATUS_DOWNLOADING has no case, so taps during a download do nothing.
			switch(sender) {
			case AUDIO_STATUS_BEFORE_DOWNLOAD:
				this.item.startDownload();
				break;
			case AUDIO_STATUS_READY_PLAY:
				this.item.startPlayback();
				break;
			case AUDIO_STATUS_OTHER_PLAYING:
				this.item.player.stop();
				this.item.startPlayback();
				break;
			case AUDIO_STATUS_PLAYING:
				this.item.player.stop();
				break;
			}
		}
	}
}
