package com.kakao.talk.background;

import android.os.Message;

import com.kakao.talk.image.ResponseHandler;

/**
 * Runs the holder's callback, if one is set, after both a response and an error message; both
 * handlers return false.
 */
final class RunnableMessageHandler extends ResponseHandler {
	private RunnableHolder sh;

	RunnableMessageHandler(RunnableHolder sh) {
		super(true);
		this.sh = sh;
	}

	@Override
	public final boolean onResponse(Message msg) {
		if (sh.callback != null)
			sh.callback.run();
		return false;
	}

	@Override
	public final boolean onError(Message msg) {
		if (sh.callback != null)
			sh.callback.run();
		return false;
	}
}
