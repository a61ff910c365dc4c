/*
 * On touch down and up, gives the view focus if it lacks it. Every path returns false, so the
 * event stays unconsumed and the view still handles the touch.
 */
package com.kakao.talk.activity.setting;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class FocusTouchListener implements OnTouchListener
{
	final MyWalletActivity activity;

	FocusTouchListener(MyWalletActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if(!v.hasFocus()) {
					v.requestFocus();
				}
				return false;
		}
		return false;
	}
}
