/*
 * Points the GCM broadcast receiver at GCMIntentService by returning that class's canonical name.
 */
package com.kakao.talk.receiver;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {
	@Override
	protected final String a(Context context) {
		return GCMIntentService.class.getCanonicalName();
	}
}
