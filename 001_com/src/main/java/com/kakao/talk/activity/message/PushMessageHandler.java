/*
 * Binds push-type messages: the default controller's binding runs first, then the message text is
 * replaced by the emoticon manager's rendering of the raw message.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;

import com.kakao.talk.appmanager.EmoticonManager;

/**
 * 
 * push type의 message를 bind 한다.
 * 
 */
public final class PushMessageHandler extends DefaultMessageController {
	@Override
	public final IncomingMessageType getMessageType() {
		return IncomingMessageType.PushMessage;
	}

	@Override
	public final void bindData(Activity curActivity, final IncomingInfo incomingInfo) {
		super.bindData(curActivity, incomingInfo);

		// message
		messageText.setText(EmoticonManager.getInstance().getTextDefault(incomingInfo.message));
	}
}
