/*
 * Holds the SoundPool shared with EmoticonSoundLoader and starts one background loader per
 * emoticon sound request.
 */
package com.kakao.talk.plusfriend;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.db.model.EmoticonItemResource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class EmoticonSoundPlayer {
	volatile static SoundPool soundPool = new SoundPool(0, AudioManager.STREAM_MUSIC, 100);
	
	private EmoticonSoundPlayer() {}
	
	public static void playSound(final EmoticonItemResource item) {
		// SoundPool's load-complete listener exists only from API 8, and items without a sound are
		// skipped.
		if (Build.VERSION.SDK_INT < 8) return;
		if (StringUtils.isBlank(item.getSound())) return;
		
		// Each call gets its own single-thread executor; shutdown lets the queued loader finish,
		// then the thread ends.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new EmoticonSoundLoader(item));
		executor.shutdown();
	}
}
