/*
 * Adapts SoundPool's load-complete event to SoundLoadCallback. APILevel8Compatibility installs it
 * on the pool, and it passes the pool and sample id on to the callback.
 */
package com.kakao.skeleton.compatibility;

import android.media.SoundPool;

import com.kakao.skeleton.log.Logger;

/**
 * sound load forwarder
 */
final class SoundLoadForwarder
        implements SoundPool.OnLoadCompleteListener {

    final SoundLoadCallback callback;
    final APILevel8Compatibility compatibility;

    SoundLoadForwarder(APILevel8Compatibility compatibility, SoundLoadCallback callback) {
        super();
        this.compatibility = compatibility;
        this.callback = callback;
    }

    @Override
    public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
        try {
            // The status is not passed on, so the callback runs for every completed load;
            // exceptions from the callback are logged instead of reaching SoundPool.
            this.callback.onSoundLoaded(pool, sampleId);
        }
        catch (Exception e) {
            Logger.error("Emoticon sound play error", e);
        }
    }

}
