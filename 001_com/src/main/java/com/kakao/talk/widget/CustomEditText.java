/*
 * EditText subclass whose constructors all call initView; it has no body, and the two overrides
 * only call super.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
	public CustomEditText(Context context) {
		super(context);

		initView();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	private void initView() {
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
