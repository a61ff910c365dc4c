/*
 * Extends the level-5 behaviour with the real screen rotation, read from the default display of
 * the application's window manager, and reports the back key as not enabled.
 */
package com.kakao.talk.compatibility;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.kakao.talk.application.GlobalApplication;

public class APILevel8Compatibility extends APILevel5Compatibility {

	@Override
	public final int getRotation() {
		WindowManager windowManager = (WindowManager)GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		return display.getRotation();
	}

	@Override
	public final boolean isBackKeyEnabled() {
		return false;
	}
}
