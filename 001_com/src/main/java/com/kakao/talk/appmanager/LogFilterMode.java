/*
 * Two modes, inclusion and omission, with no fields or behaviour of their own.
 */
package com.kakao.talk.appmanager;

public enum LogFilterMode {
	INCLUSION,
	OMISSION
}
