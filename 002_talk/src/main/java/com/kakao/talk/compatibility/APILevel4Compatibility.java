/*
 * Supplies the oldest-platform behaviour: rotation and EXIF orientation are unavailable, back
 * presses are only logged, and the back key is handled on key-down by passing the event straight
 * to the activity.
 */
package com.kakao.talk.compatibility;

import android.app.Activity;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.skeleton.log.Logger;

public class APILevel4Compatibility extends ApiCompatibility {
	@Override
	public final int getRotation() {
		return -1;
	}

	@Override
	public final int getExifOrientation(String path) {
		return 0;
	}

	@Override
	public final boolean handleBackPressed(Activity activity) {
		Logger.debugFormatDefault("-- onBackPressed %s %s", activity.getClass().getSimpleName(), activity.hashCode());

		return false;
	}

	@Override
	public final boolean onKeyDown(BaseActivity activity, int keyCode, KeyEvent event) {
		// 4 is the Android back key code (KEYCODE_BACK); any other key returns false.
		if (keyCode != 4) {
			return false;
		}
		activity.handleKeyEvent(event);
		return true;
	}

	@Override
	public final boolean onKeyUp(BaseActivity activity, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final boolean isBackKeyEnabled() {
		return true;
	}

	@Override
	public final void reset() {

	}
}
