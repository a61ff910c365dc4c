/*
 * Runnable that shows the given message as the title of the fragment's activity through
 * ActivityCallback, and does nothing when that activity field is null.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.activity.ActivityCallback;

final class ScriptCallbackTask implements Runnable {
	final AppCenterScriptInterface owner;
	final String message;

	ScriptCallbackTask(final AppCenterScriptInterface owner, final String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		if (this.owner.fragment.activity == null) {
			return;
		}
		((ActivityCallback)this.owner.fragment.activity).setTitleText(this.message);
	}
}
