package com.kakao.talk.activity.setting;

class AppCenterFragment$AppCenterScriptInterface {
	final AppCenterFragment fragment;

	AppCenterFragment$AppCenterScriptInterface(AppCenterFragment appCenterfragment) {
		fragment = appCenterfragment;
	}

	public void setTitle(final String title) {
		fragment.activity.runOnUiThread(new ScriptCallbackTask(this, title));
	}
}
