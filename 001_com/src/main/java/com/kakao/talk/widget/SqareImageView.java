/*
 * An ImageView that replaces both measure sizes with the smaller of the two before normal
 * measuring, and keeps each side's original mode.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

/**
 * ImageView measured as a square of its smaller measured side.
 */
public class SqareImageView extends ImageView {
	
	public SqareImageView(Context context) {
		super(context);
	}

	public SqareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int width = MeasureSpec.getSize(widthMeasureSpec);
	    int height = MeasureSpec.getSize(heightMeasureSpec);
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

	    int min = Math.min(width, height);

	    // Example: sizes 300 and 500 both become 300. In EXACTLY mode the view is then 300 by 300,
	    // while AT_MOST only caps each side at 300.
	    super.onMeasure(MeasureSpec.makeMeasureSpec(min, widthMode), MeasureSpec.makeMeasureSpec(min, heightMode));
	}
}
