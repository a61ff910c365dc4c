/*
 * Sound events CallSoundManager.playEvent can play, each paired with a numeric code.
 */
package com.kakao.talk.plusfriend;

public enum SoundEvent {
	UNKNOWN(99),
	RECORED_AUDIO_START(1),
	RECORED_AUDIO_STOP(2),
	MVOIP_STOP(3),
	MVOIP_RINGBACKTONE(4),
	MVOIP_BAD_NETWORK(5),
	MVOIP_RINGTONE(6),
	MVOIP_MEMBER_JOIN(7),
	MVOIP_MEMBER_LEAVE(8);

	private final int code;
	
	private SoundEvent(final int code) {
		this.code = code;
	}
}
