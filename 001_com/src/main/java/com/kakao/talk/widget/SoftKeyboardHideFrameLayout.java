/*
 * Reports its layout changes to a handler set through setSoftKeyboardHideHandler. On each changed
 * layout it sends the new bottom as HANLDER_LAYOUT_SIZE. When the right edge stays the same but
 * the bottom grows from above DUMMY_LAYOUT_BOTTOM, it also sends HALDLER_LAYOUT_KEYBOARD_HIDE with
 * the growth minus that margin. Without a handler nothing is sent and the bounds are not recorded.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SoftKeyboardHideFrameLayout extends FrameLayout {
	public static final int HANLDER_LAYOUT_SIZE = 10000;
	public static final int HALDLER_LAYOUT_KEYBOARD_HIDE = 10001;
	
	private Handler mHandler;
	
	private int inputRight;
	private int inputBottom;
	
	private int DUMMY_LAYOUT_BOTTOM = 20;
	
	public SoftKeyboardHideFrameLayout(Context context) {
		super(context);
	}
	
	public SoftKeyboardHideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftKeyboardHideFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (mHandler == null) {
			return;
		}
		if (changed) {
			int usableHeight = b;
			mHandler.sendMessage(mHandler.obtainMessage(HANLDER_LAYOUT_SIZE, usableHeight));
			
			// Same width and a lower bottom than before: the soft keyboard was hidden
			if (inputRight == r && inputBottom < b && inputBottom > DUMMY_LAYOUT_BOTTOM) {
				// Example: a bottom of 800 after 500 sends 800 - 500 - 20 = 280.
				mHandler.sendMessage(mHandler.obtainMessage(HALDLER_LAYOUT_KEYBOARD_HIDE, b - inputBottom - DUMMY_LAYOUT_BOTTOM));
			}
			
		}
		// Stored after the comparison so the next layout is compared with this one.
		inputRight = r;
		inputBottom = b;
	}
	
	public void setSoftKeyboardHideHandler(Handler hanlder) {
		this.mHandler = hanlder;
	}

}
