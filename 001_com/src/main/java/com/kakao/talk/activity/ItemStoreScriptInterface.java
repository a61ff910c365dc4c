/*
 * close logs the request, sets RESULT_OK and finishes the activity; the result is set first, so
 * the launching screen receives it.
 */
package com.kakao.talk.activity;

import android.app.Activity;

import com.kakao.skeleton.log.Logger;

public class ItemStoreScriptInterface {
	final SimpleWebDelegateActivity activity;

	public ItemStoreScriptInterface(SimpleWebDelegateActivity activity) {
		this.activity = activity;
  }

	public void close() {
		Logger.verbose("++ request webview close()");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
