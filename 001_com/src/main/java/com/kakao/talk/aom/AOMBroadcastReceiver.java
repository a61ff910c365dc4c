package com.kakao.talk.aom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.receiver.AutoRestartReceiver;

public class AOMBroadcastReceiver extends BroadcastReceiver {

	/**
	 * message are forwarded to Service so that the onHandleIntent method runs on a background thread.
	 * */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
        Logger.debug(intent.toString());
        // Before the application is initialized, only MESSAGE broadcasts are kept and forwarded
        // later. Other actions arriving then are dropped.
        if (GlobalApplication.getInstance2().isApplicationInitialized()) {
            AOMBaseReceiver.forwardToReceiver(context, intent);
        } else if ("com.skt.aom.intent.receive.MESSAGE".equals(intent.getAction())) {
            // defer forwarding via AutoRestartReceiver
            AutoRestartReceiver.restartNow(context, new AOMRetryRunnable(this, context, intent));
        }
	}

}
