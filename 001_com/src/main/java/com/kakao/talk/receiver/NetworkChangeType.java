package com.kakao.talk.receiver;

/**
 * How the active network moved between two connectivity broadcasts. UNDEFIND is the value before
 * any detection ran.
 */
public enum NetworkChangeType {
	UNDEFIND, MOBILE2MOBILE, MOBILE2WIFI, WIFI2MOBILE, WIFI2WIFI
}
