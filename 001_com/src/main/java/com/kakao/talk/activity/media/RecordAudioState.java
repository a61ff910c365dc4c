/*
 * States of the audio recording screen: ready, recording, preview and playing.
 */
package com.kakao.talk.activity.media;

enum RecordAudioState {
    READY, RECORDING, PREVIEW, PLAYING
}
