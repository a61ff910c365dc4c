/*
 * Connectivity categories; NetworkConnectivityReceiver starts at UNDEFIND and later sets one of
 * the others.
 */
package com.kakao.talk.receiver;

public enum NetworkType {
	UNDEFIND, WIFI, MOBILE, NONE
}
