/*
 * Plays an emoticon sample from the shared SoundPool as soon as SoundPool reports it loaded.
 */
package com.kakao.talk.plusfriend;

import android.media.SoundPool;

import com.kakao.skeleton.compatibility.SoundLoadCallback;
import com.kakao.skeleton.log.Logger;

final class SoundLoadCompleteListener implements SoundLoadCallback {
	final EmoticonSoundLoader loader;

	SoundLoadCompleteListener(EmoticonSoundLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onSoundLoaded(final SoundPool soundPool, final int sampleId)
	{
		try {
			// Volume 0.6 on both channels, priority 1, loop 0 (play once) and rate 1.0; failures
			// are only logged at debug level.
			soundPool.play(sampleId, 0.6f, 0.6f, 1, 0, 1f);
		} catch (Exception e) {
			Logger.debug("Emoticon sound play error", e);
		}
	}
}
