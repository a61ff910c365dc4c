/*
 * Layout that infers the soft keyboard from its own size changes. When the width stays the same
 * and the height shrinks or grows by more than 50 pixels, it posts a shown or hidden runnable to
 * its message queue. This happens only while a listener is set.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.kakao.skeleton.log.Logger;

public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    private final int keyboardThreshold = 50;

	KeyboardListener listener = null;

	public KeyboardDetectorRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void clearListener() {
		this.listener = null;
	}

	public final void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.debug("++ onMeasure(newHeight=%d, oldHeight=%d )", h, oldh);
		// For example, with equal widths a height change from 1200 to 700 posts
		// KeyboardShownRunnable, and 700 to 1200 posts KeyboardHiddenRunnable. A change of exactly
		// 50 posts nothing.
		if (w == oldw) {
			if (oldh > h) {
                if (oldh - h > keyboardThreshold && listener != null) {
                    post(new KeyboardShownRunnable(this));
                }
            } else if (oldh < h) {
                if (h - oldh > keyboardThreshold && listener != null) {
                    post(new KeyboardHiddenRunnable(this));
                }
            }
		}
        super.onSizeChanged(w, h, oldw, oldh);
	}
}
