/*
 * Shows nothing for failures; returning true still forwards them onward.
 */
package com.kakao.talk.net;

import android.os.Message;

public abstract class NoErrorDisplayHandler extends BaseMessageHandler {
	@Override
	public final boolean showErrorMessage(Message msg) {
		return true;
	}
}
