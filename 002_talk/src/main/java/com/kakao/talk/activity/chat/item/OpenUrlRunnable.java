/*
 * Confirm action for InstallUrlClickListener's dialog: opens the link's osInfo hint as a VIEW
 * intent in a new task from the listener's activity.
 */
package com.kakao.talk.activity.chat.item;

import android.content.Intent;
import android.net.Uri;

final class OpenUrlRunnable implements Runnable {
	private InstallUrlClickListener owner;
	
	OpenUrlRunnable(InstallUrlClickListener listener) {
		owner = listener;
	}
	
	@Override
	public final void run() {
		Intent secondIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.owner.osInfo.hint));
		secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.activity.startActivity(secondIntent);
	}
}
