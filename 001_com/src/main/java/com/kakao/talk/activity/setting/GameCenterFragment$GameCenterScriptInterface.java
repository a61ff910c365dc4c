package com.kakao.talk.activity.setting;

class GameCenterFragment$GameCenterScriptInterface {
	final GameCenterFragment fragment;

	GameCenterFragment$GameCenterScriptInterface(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void setTitle(String title) {
		if (fragment.activity != null)
			fragment.activity.runOnUiThread(new ScriptCallRunnable(this, title));
	}
}
