/*
 * Receives a background task's outcome as onSuccess or onFailure.
 */
package com.kakao.talk.util;

public interface TaskCallback {
	void onSuccess();

	void onFailure();
}
