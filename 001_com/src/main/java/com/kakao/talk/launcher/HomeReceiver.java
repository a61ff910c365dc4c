/*
 * Receives intents from the home launcher and hands each one to HomeService. When the application
 * reports that it is initialized, the intent goes straight there. Otherwise it is wrapped in a
 * RestartHomeTask given to AutoRestartReceiver.restartIfNeeded, so it is forwarded only when that
 * task runs.
 */
package com.kakao.talk.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.receiver.AutoRestartReceiver;

/**
 * 홈 런처로부터 오는 intent를 받는 BroadcastReceiver입니다.
 * 
 */
public class HomeReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.debug(intent.toString());
		if (GlobalApplication.getInstance().isApplicationInitialized()) {
			HomeService.startHomeService(context, intent);
		} else {
			AutoRestartReceiver.restartIfNeeded(context, new RestartHomeTask(this, context, intent));
		}
	}
}
