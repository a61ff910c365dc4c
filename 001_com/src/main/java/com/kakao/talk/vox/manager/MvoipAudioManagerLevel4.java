/*
 * An AudioRouteManager whose route controls do nothing. Every setter and lifecycle method is
 * empty, getVolumeLevel reports 1 and the three state queries report false. Only getRouteMode
 * reads the device, turning the voice call stream volume into a percentage.
 */
package com.kakao.talk.vox.manager;

import android.content.Context;
import android.media.AudioManager;

public class MvoipAudioManagerLevel4 extends AudioRouteManager {
    @Override public final void initialize(final Context context) {
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void applyRoute(final Context context) {
    }

    @Override
    public final void setBluetoothOn(final boolean bOn) {
    }

    @Override
    public final void setMute(final boolean bOn) {
    }

    @Override
    public final void setSpeakerphone(final boolean bOn) {
    }

    @Override
    public final int getVolumeLevel(final Context context) {
        return 1;
    }

    @Override
    public final int getRouteMode(final Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        final int streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) + 1;
        final int streamCurVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + 1;
        // Both values are shifted by one before the division, so volume 0 still gives a result
        // above zero. With max 5 and current 2 it is 3 * 100 / 6 = 50; a current volume equal to
        // the max gives 100.
        final int persent = (streamCurVolume * 100) / streamMaxVolume;

        return persent;
    }

    @Override
    public final boolean isBluetoothOn() {
        return false;
    }

    @Override
    public final boolean isSpeakerOn() {
        return false;
    }

    @Override
    public final boolean isRunning() {
        return false;
    }
}
