/*
 * Defers a ResendCallback's result to its task by calling the task's execute with the reply, the
 * chosen chat log and the task's current statistics request.
 */
package com.kakao.talk.resend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.db.model.ChatLog;

final class ResendCallbackRunnable implements Runnable {
	final ReadableObject response;
	final ChatLog chatLog;
	final ResendCallback callback;

	ResendCallbackRunnable(final ResendCallback callback, ReadableObject response, ChatLog chatLog){
		this.callback = callback;
		this.response = response;
		this.chatLog = chatLog;
	}

	@Override
	public final void run() {
		callback.task.execute(response, chatLog, callback.task.statistics);
	}
}
