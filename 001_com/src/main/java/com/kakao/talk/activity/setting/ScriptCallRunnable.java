/*
 * Sets the fragment's host activity title to the given script string.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.activity.ActivityCallback;

final class ScriptCallRunnable implements Runnable {
	final GameCenterScriptInterface scriptInterface;
	final String script;


	ScriptCallRunnable(GameCenterScriptInterface scriptInterface, String script) {
		this.scriptInterface = scriptInterface;
		this.script = script;
	}

	@Override
	public final void run() {
		// Skips the update if the fragment has no activity by the time this runs. The cast
		// requires that activity to implement ActivityCallback.
		if (scriptInterface.fragment.activity == null) {
			return;
		}
		((ActivityCallback) scriptInterface.fragment.activity).setTitleText(script);
	}
}
