/*
 * Passes the title given to setTitle, with this object, to a ScriptCallbackTask that runs on the
 * fragment's activity's UI thread.
 */
package com.kakao.talk.activity.setting;

class AppCenterScriptInterface {
	final AppCenterFragment fragment;

	AppCenterScriptInterface(AppCenterFragment appCenterfragment) {
		fragment = appCenterfragment;
	}

	public void setTitle(final String title) {
		fragment.activity.runOnUiThread(new ScriptCallbackTask(this, title));
	}
}
