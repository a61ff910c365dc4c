/*
 * Lists the download and playback states that an audio chat item can be in.
 */
package com.kakao.talk.activity.chat.item;

enum AudioStatus {
    AUDIO_STATUS_BEFORE_DOWNLOAD,
    AUDIO_STATUS_DOWNLOADING,
    AUDIO_STATUS_READY_PLAY,
    AUDIO_STATUS_PLAYING,
    AUDIO_STATUS_OTHER_PLAYING
}
