package com.kakao.talk.activity.message;

import android.app.Activity;

/**
 * 
 * message notification의 type별로 각각의 handler를 가진다.<br>
 * onSetup은 Activity를 초기화한다. type별로 다른 레이아웃과 버튼등을 처리한다.<br>
 * bindData에서는 IncomingInfo의 데이터를 curActivity에 updating한다. 각각의 type별로 구현된다.<br>
 * 
 */
public interface IncomingMessageHandler {
	/**
	 * Each implementation returns a fixed type.
	 */
	IncomingMessageType getMessageType();
	/**
	 * True if the given info should be bound over the current screen.
	 */
	boolean isReloadData(final IncomingInfo incomingInfo);
	/**
	 * Called before bindData; implementations here set the layout or buttons.
	 */
	void onSetup(Activity activity, final IncomingInfo incomingInfo);
	void onCreateView(final Activity curActivity);
	void bindData(Activity curActivity, final IncomingInfo incomingInfo);
	void onDestroy(final Activity curActivity);
}
