/*
 * An ImageSpan that, given a positive pixel width and height, loads its drawable resource itself
 * and sizes it to exactly those bounds; otherwise it defers to ImageSpan.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class FlexibleImageSpan extends ImageSpan {
	private Context context;
	private int resId = 0;
	private int pxWidth = 0;
	private int pxHeight = 0;
	
	public FlexibleImageSpan(Context c, int res, int width, int height) {
		super(c, res);
		context = c;
		resId = res;
		pxWidth = width;
		pxHeight = height;
	}

	@Override
	public Drawable getDrawable() {
		if (pxWidth <= 0 || pxHeight <= 0) {
			return super.getDrawable();
		}
		
		Drawable drawable = null;
		// If loading or sizing throws, the exception is swallowed and null is returned.
		try {
			drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, pxWidth, pxHeight);
		} catch (Exception e) {
			String err = "Unable to find resource: " + resId;
		}
		return drawable;
	}
}
