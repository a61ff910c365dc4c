/*
 * Receives the pool and the sample id whenever SoundLoadForwarder reports a finished load,
 * whatever the load's status.
 */
package com.kakao.skeleton.compatibility;

import android.media.SoundPool;

public interface SoundLoadCallback {
    void onSoundLoaded(SoundPool pool, int soundId);
}
