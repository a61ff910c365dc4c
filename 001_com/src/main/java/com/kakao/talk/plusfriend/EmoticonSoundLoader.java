/*
 * Ensures an emoticon's sound is in the sound cache, downloading it if absent. It then loads the
 * file into the shared SoundPool, whose load-complete callback plays it. Each instance runs once
 * on the single-use executor that EmoticonSoundPlayer creates.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.media.AudioManager;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.net.FileDownloader;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.FileCache;

import java.io.File;

final class EmoticonSoundLoader implements Runnable {
	final EmoticonItemResource resource;

	EmoticonSoundLoader(EmoticonItemResource resource) {
		this.resource = resource;
	}

	@Override
	public void run() {
		// Priority 3 (NORM_PRIORITY 5 minus 2), so the download yields to foreground threads.
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 2);

		// The cache file is keyed by the download URL, so a sound is downloaded only when its file
		// does not exist yet.
		File soundFile = FileCache.getCacheFile(UrlFactory.buildDownloadUrl(resource.getSound()), Constants.SOUND_CACHE);
		if (!soundFile.exists()) {
			try {
				FileDownloader fileDownloader = new FileDownloader(UrlFactory.buildDownloadUrl(resource.getSound()));
				fileDownloader.putHeaders(ApiClient.getHeaders());
				fileDownloader.downloadTo(soundFile);
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		if (soundFile.exists()) {
			AudioManager am = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
			// Outside normal ringer mode nothing is played, though the file stays cached.
			if (am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				return;
			}

			// The second argument is SoundPool's load priority; SoundLoadCompleteListener plays
			// the sample once loading completes.
			EmoticonSoundPlayer.soundPool.load(soundFile.getAbsolutePath(), 0);
			BaseCompatibility.getInstance().setOnLoadCompleteListener(EmoticonSoundPlayer.soundPool, new SoundLoadCompleteListener(this));
		}
	}
}
