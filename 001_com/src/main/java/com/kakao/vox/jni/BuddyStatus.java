package com.kakao.vox.jni;

/**
 * Voice call buddy status.
 */
public class BuddyStatus {
	/**
	 * Values for the status field. 0 to 3 are call states; values from 1005 up are kept well apart
	 * from them.
	 */
	public static final int BS_NORMAL = 0;
	public static final int BS_JOINING = 1;
	public static final int BS_FINISH = 2;
	public static final int BS_ERROR = 3;
	public static final int BS_BLOCKED_BUDDY = 1005;
	public static final int BS_NOT_SUPPORTED_DEVICE = 1006;
	public static final int BS_NOT_SUPPORTED_VERSION = 1007;
	public static final int BS_VOIP_BLOCKED = 1008;
	
	/**
	 * Buddy의 voiceFilter 필드값으로 사용되는 상수
	 */
	public static final int BS_VOICE_FILTER_NONE = 0;

	/**
	 * Buddy의 voiceFilter 필드값으로 사용되는 상수
	 * Alien filter 사용.
	 */
	public static final int BS_VOICE_FILTER_ALIEN = 1;

	/**
	 * Buddy의 voiceFilter 필드값으로 사용되는 상수
	 * Monster filter 사용.
	 */
	public static final int BS_VOICE_FILTER_MONSTER = 2;

	/**
	 * Buddy의 voiceFilter 필드값으로 사용되는 상수
	 * Tom filter 사용.
	 */
	public static final int BS_VOICE_FILTER_TOM = 3;

	/**
	 * Buddy의 voiceFilter 필드값으로 사용되는 상수
	 * Ben filter 사용.
	 */
	public static final int BS_VOICE_FILTER_BEN = 4;	
	
	/**
	 * Field names as they stand; voiceFilter takes the BS_VOICE_FILTER values, which overlap the
	 * status range, so never compare across fields.
	 */
	public long usedId; //User ID.
	public int status; //현재 통화 상태.
	public int voiceFilter; //음성 필터.
}
