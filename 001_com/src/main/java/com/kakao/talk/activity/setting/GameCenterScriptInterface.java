/*
 * Hands a title to a ScriptCallRunnable on the fragment's activity UI thread; when the fragment
 * has no activity, the title is dropped.
 */
package com.kakao.talk.activity.setting;

class GameCenterScriptInterface {
	final GameCenterFragment fragment;

	GameCenterScriptInterface(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void setTitle(String title) {
		if (fragment.activity != null)
			fragment.activity.runOnUiThread(new ScriptCallRunnable(this, title));
	}
}
