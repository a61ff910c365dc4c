package com.kakao.talk.activity;

/**
 * A step that sets up part of a screen once its views exist.
 */
public interface ActivityInitCallback {
	void onInit();
}
