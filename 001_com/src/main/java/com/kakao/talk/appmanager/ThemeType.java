package com.kakao.talk.appmanager;

/**
 * 테마 필터입니다.
 */
public enum ThemeType {
	/** 전체 */
	ALL,
	/** 기본 타입 */
	DEFAULT,
	/** 사용자 커스텀 타입 */
	CUSTOM,
	/** 구매한 테마 */
	PAID,
}
