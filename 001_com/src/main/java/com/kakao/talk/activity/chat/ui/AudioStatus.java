/*
 * Download and playback states that OtherAudioChatItem.getSender derives for one audio item.
 */
package com.kakao.talk.activity.chat.ui;

enum AudioStatus {
	AUDIO_STATUS_BEFORE_DOWNLOAD, AUDIO_STATUS_DOWNLOADING, AUDIO_STATUS_READY_PLAY, AUDIO_STATUS_PLAYING, AUDIO_STATUS_OTHER_PLAYING;

}
