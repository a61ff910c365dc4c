/*
 * Stops the given AudioPlayer when MediaPlayer reports that playback has reached its end.
 */
package com.kakao.talk.messenger;

import android.media.MediaPlayer;

/**
 * 오디오 재생이 끝나면 플레이어를 중지시킨다.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private AudioPlayer audioPlayer;

    PlayerCompletionListener(AudioPlayer audio) {
        audioPlayer = audio;
    }

    public final void onCompletion(MediaPlayer mp) {
        audioPlayer.stop();
    }
}
