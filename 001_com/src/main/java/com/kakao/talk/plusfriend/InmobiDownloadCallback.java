/*
 * Success handler for the Inmobi download goal request: it logs, runs the onSuccess action when
 * one is set, and returns false.
 */
package com.kakao.talk.plusfriend;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.NoErrorDisplayHandler;

final class InmobiDownloadCallback extends NoErrorDisplayHandler {
	final AdGoalManager owner;
	final Runnable onSuccess;

	InmobiDownloadCallback(final AdGoalManager owner) {
		this.owner = owner;
		this.onSuccess = null;
	}

	@Override
	public final boolean processMessage(Message msg) {
		Logger.debug("requestInmobiDownloadGoal.onDidSucceed");
		if (onSuccess != null) {
			onSuccess.run();
		}
		return false;
	}
}
