/*
 * Declares one no-argument callback, onFinished, for implementers.
 */
package com.kakao.talk.background;

public interface Finishable {
	void onFinished();
}
